/*
 * Stores a checked flag and draws it as a pill with a white knob. setClickable(true) lets taps
 * reach performClick, which flips the flag before the click listener runs, so the listener reads
 * the new state through isChecked. setChecked on its own notifies no one.
 */
package cn.brivonix.publiclibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with the knob at the side of
 * the state. A tap flips it before the click listener hears of it.
 */
public class SwitchButton extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public boolean checked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#4A90E2") : Color.parseColor("#BBBBBB"));
        // A corner radius of half the height makes the ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 3;
        // The knob sits 3 pixels inside the track at each end: at 120x60 it has radius 27 and its
        // centre is at x 30 when off and x 90 when on.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
