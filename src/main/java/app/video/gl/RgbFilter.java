package app.video.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Uploads an I420 frame as three planes and draws it converted to RGB.
 */
public class RgbFilter extends GlProgram {
    public final int[] textures = new int[3];
    public ByteBuffer y;
    public ByteBuffer u;
    public ByteBuffer v;
    public int width;
    public int height;

    @Override
    String fragmentShader() {
        return "precision mediump float;\nvarying vec2 vTexCoord;\n"
                + "uniform sampler2D uY;\nuniform sampler2D uU;\nuniform sampler2D uV;\n"
                + "void main() {\n"
                + "  float yy = texture2D(uY, vTexCoord).r;\n"
                + "  float uu = texture2D(uU, vTexCoord).r - 0.5;\n"
                + "  float vv = texture2D(uV, vTexCoord).r - 0.5;\n"
                + "  gl_FragColor = vec4(yy + 1.402 * vv, yy - 0.344 * uu - 0.714 * vv, yy + 1.772 * uu, 1.0);\n"
                + "}\n";
    }

    @Override
    public void init() {
        super.init();
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    /** Keeps the planes of an I420 frame of the given size for the next draw. */
    public void updateFrame(byte[] i420, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        if (i420 == null || i420.length < ySize + 2 * cSize) {
            return;
        }
        this.width = width;
        this.height = height;
        y = ByteBuffer.wrap(i420, 0, ySize).slice();
        u = ByteBuffer.wrap(i420, ySize, cSize).slice();
        v = ByteBuffer.wrap(i420, ySize + cSize, cSize).slice();
    }

    /** Draws the last frame given to updateFrame; the texture argument is not used. */
    public void draw(int unused, FloatBuffer vertex, FloatBuffer texture) {
        if (y == null) {
            return;
        }
        GLES20.glUseProgram(program);
        upload(0, "uY", y, width, height);
        upload(1, "uU", u, width / 2, height / 2);
        upload(2, "uV", v, width / 2, height / 2);
        drawQuad(vertex, texture);
    }

    public void upload(int unit, String name, ByteBuffer plane, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    @Override
    public void destroy() {
        GLES20.glDeleteTextures(3, textures, 0);
        super.destroy();
    }
}
