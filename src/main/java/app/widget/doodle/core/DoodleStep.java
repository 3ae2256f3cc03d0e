/*
 * A canvas item; draw paints it onto the given Canvas.
 */
package app.widget.doodle.core;

import android.graphics.Canvas;

/**
 * One item on the drawing canvas, drawn in canvas (bitmap) coordinates.
 */
public interface DoodleStep {
    void draw(Canvas canvas);
}
