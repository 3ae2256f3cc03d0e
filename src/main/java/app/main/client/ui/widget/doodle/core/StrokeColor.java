package app.main.client.ui.widget.doodle.core;

import android.graphics.Paint;

/**
 * The colour a stroke is painted in.
 */
public interface StrokeColor {
    void configPaint(Paint paint);
}
