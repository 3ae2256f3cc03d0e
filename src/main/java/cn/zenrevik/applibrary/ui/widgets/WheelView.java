/*
 * Shows the adapter's items as rows of equal height around the current index and turns vertical
 * drags into index changes. A drag sets offset, the pixel shift of the rows. Whenever the shift
 * passes half a row, current steps by one and offset and downY move by a row, so onDraw draws the
 * rows around current shifted by less than half a row. Lifting or cancelling the touch drops the
 * shift and reports current to the listener.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of items from an adapter: the current item in the middle between two lines, with a
 * label after it; dragging turns the wheel by whole items (round, when cyclic) and reports the
 * item it stops on.
 */
public class WheelView extends View {
    public interface WheelAdapter {
        int getItemsCount();

        Object getItem(int index);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public WheelAdapter adapter;
    public OnItemSelectedListener listener;
    public int current;
    public String label = "";
    public int gravity = Gravity.CENTER;
    public boolean cyclic = true;
    public int visibleCount = 5;
    public float lineSpacing = 1.6f;
    public int spacing;
    public boolean alphaGradient;
    public float textSize;
    /**
     * This is the touch y at which offset is zero. It moves by a row each time a drag steps
     * current, so offset stays measured from the nearest row.
     */
    public float downY;
    public float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 scaled pixels converted to device pixels, so the text follows the user's font size
        // setting.
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps current inside the new adapter's range; an empty or null adapter sets it to 0.
        current = Math.min(current, Math.max(0, count() - 1));
        invalidate();
    }

    public int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        // An index out of range is ignored, and the listener is not told in either case.
        if (index >= 0 && index < count()) {
            current = index;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacing = multiplier;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        this.visibleCount = Math.max(1, count);
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public float rowHeight() {
        // With text 36 px and the default multiplier 1.6, a row is 36 × 1.6 × 1.6 ≈ 92 px.
        return textSize * lineSpacing * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for visibleCount rows, limited by the parent's spec, and then measures
        // that height as exact.
        int height = resolveSize((int) (rowHeight() * visibleCount), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public int wrap(int index) {
        int n = count();
        // Cyclic indexes wrap both ways: with 12 items, -1 gives 11 and 12 gives 0. Otherwise the
        // index is returned as it is, and callers skip the ones out of range. Both callers reach
        // this only when there is at least one item.
        return cyclic ? ((index % n) + n) % n : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float row = rowHeight();
        float cy = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, paint);
        canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, paint);
        // One row beyond each visible half is drawn, so rows that slide in during a drag already
        // show; 5 visible rows give i from -3 to 3.
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = wrap(current + i);
            if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + i * row + offset;
            String text = String.valueOf(adapter.getItem(index)) + (i == 0 ? label : "");
            float x;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = getWidth() - spacing;
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = spacing;
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                x = getWidth() / 2f;
            }
            // fade is 0 at the centre line and 1 at the top or bottom edge; with the gradient on,
            // alpha falls from 255 to 51.
            float fade = Math.min(1f, Math.abs(y - cy) / (getHeight() / 2f));
            // setColor also makes alpha opaque, so the alpha has to be applied after it.
            paint.setColor(i == 0 ? Color.BLACK : Color.DKGRAY);
            paint.setAlpha(alphaGradient ? (int) (255 * (1 - 0.8f * fade)) : 255);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                float row = rowHeight();
                // With rows 92 px high, a drag 100 px down makes offset 100, which passes 46, so
                // current goes back one and offset becomes 8. When the wheel is not cyclic, the
                // first item stops this loop and offset keeps growing past half a row.
                while (offset > row / 2 && (cyclic || current > 0) && n > 0) {
                    current = wrap(current - 1);
                    offset -= row;
                    downY += row;
                }
                while (offset < -row / 2 && (cyclic || current < n - 1) && n > 0) {
                    current = wrap(current + 1);
                    offset += row;
                    downY -= row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears current on every release, even when the drag did not change
                // it.
                offset = 0;
                invalidate();
                if (listener != null && n > 0) {
                    listener.onItemSelected(current);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
