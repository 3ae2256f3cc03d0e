/*
 * A stroke colour that holds one colour int and sets it on the paint used to draw a stroke.
 */
package app.widget.doodle;

import android.graphics.Paint;

import app.main.client.ui.widget.doodle.core.StrokeColor;

/**
 * A solid stroke colour.
 */
public class DoodleColor implements StrokeColor {
    public final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColorInt() {
        return color;
    }

    @Override
    public void configPaint(Paint paint) {
        paint.setColor(color);
    }
}
