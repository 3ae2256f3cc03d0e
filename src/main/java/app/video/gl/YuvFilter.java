/*
 * Draws a 2D texture onto a quad: the fragment shader copies the sampled colour unchanged. draw
 * binds the texture to unit 0 before handing the coordinate buffers to the inherited drawQuad.
 */
package app.video.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a frame that arrives as a 2D texture.
 */
public class YuvFilter extends GlProgram {
    @Override
    String fragmentShader() {
        return "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D uTexture;\n"
                + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    }

    public void draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler is pointed at unit 0, the unit made active above; the two must match.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        drawQuad(vertex, texture);
    }
}
