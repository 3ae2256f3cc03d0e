/*
 * Builds the quad a video frame is drawn on. computeCoords starts from copies of the two full-quad
 * arrays. It then either shrinks the vertices so the whole frame fits, or narrows the texture
 * window to crop the frame. Last, it moves the texture corners once per quarter turn and mirrors
 * them, and returns both arrays as a pair.
 */
package app.video.gl;

import android.util.Pair;
import android.widget.ImageView;

/**
 * Full-screen quad coordinates, and the coordinates that fit a frame into a view.
 */
public class TextureUtils {
    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), as x,y
     * pairs in clip space.
     */
    public static final float[] vertexCoords = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates for the same four corners in the same order, so corner i of one array
     * matches corner i of the other.
     */
    public static final float[] textureCoords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Vertex and texture coordinates showing a frame in a view: CENTER_CROP fills the view and
     * crops the frame, other types fit the whole frame in; then the rotation and the mirror.
     */
    public static Pair<float[], float[]> computeCoords(ImageView.ScaleType scaleType, Rotation rotation, boolean flip,
                                                       int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        // At 90 and 270 degrees the frame's sides swap, so the aspect ratio is taken of the frame
        // as it will appear.
        boolean turned = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
        float fw = turned ? frameHeight : frameWidth;
        float fh = turned ? frameWidth : frameHeight;
        // Cloned so the shared public arrays are never changed.
        float[] vertex = vertexCoords.clone();
        float[] texture = textureCoords.clone();
        // If any size is zero, the full quad and full texture are kept; rotation and flip still
        // apply.
        if (fw > 0 && fh > 0 && viewWidth > 0 && viewHeight > 0) {
            float frameRatio = fw / fh;
            float viewRatio = viewWidth / (float) viewHeight;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Trims the longer axis equally on both sides. A 16:9 frame in a square view gives
                // cx = (1 - 1/1.778)/2 ≈ 0.219, so x runs from 0.219 to 0.781.
                float cx = frameRatio > viewRatio ? (1 - viewRatio / frameRatio) / 2 : 0;
                float cy = frameRatio < viewRatio ? (1 - frameRatio / viewRatio) / 2 : 0;
                for (int i = 0; i < texture.length; i += 2) {
                    texture[i] = texture[i] == 0 ? cx : 1 - cx;
                    texture[i + 1] = texture[i + 1] == 0 ? cy : 1 - cy;
                }
            } else {
                // Fit shrinks the quad on one axis only. A 16:9 frame in a square view keeps sx =
                // 1 and gives sy ≈ 0.5625, leaving bands above and below.
                float sx = frameRatio < viewRatio ? frameRatio / viewRatio : 1;
                float sy = frameRatio > viewRatio ? viewRatio / frameRatio : 1;
                for (int i = 0; i < vertex.length; i += 2) {
                    vertex[i] *= sx;
                    vertex[i + 1] *= sy;
                }
            }
        }
        // The ordinal is the number of quarter turns: NORMAL gives 0, ROTATION_270 gives 3.
        int turns = rotation.ordinal();
        for (int t = 0; t < turns; t++) {
            // Each quarter turn moves every corner's texture coordinate to the next corner.
            float[] turnedTex = new float[8];
            // Corner 0 moves to 2, 1 to 0, 2 to 3 and 3 to 1. With the full texture, one turn
            // leaves corner 0 holding the old corner 1 value (1, 0).
            int[] next = {2, 0, 3, 1};
            for (int corner = 0; corner < 4; corner++) {
                turnedTex[next[corner] * 2] = texture[corner * 2];
                turnedTex[next[corner] * 2 + 1] = texture[corner * 2 + 1];
            }
            texture = turnedTex;
        }
        // Mirrors across the texture's vertical centre after turning, so 0.2 becomes 0.8.
        if (flip) {
            for (int i = 0; i < texture.length; i += 2) {
                texture[i] = 1 - texture[i];
            }
        }
        return new Pair<>(vertex, texture);
    }
}
