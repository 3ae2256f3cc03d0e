/*
 * Keeps a copy of the strings and the selected index, and draws the rows stacked around the view's
 * middle, shifted by the current drag offset. num rows share the view's height. While dragging,
 * every half row of travel moves the selection by one and rebases the drag, so the selected row
 * stays within half a row of the centre. On release the offset is cleared and the listener gets
 * the selected text.
 */
package cn.brivonix.publiclibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected text in the middle in the light colour, its neighbours fading
 * in the dark colour. Dragging moves the selection by whole rows and reports it.
 */
public class PickerView extends View {
    public interface OnSelectListener {
        void onSelect(View view, String text);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A private copy, so later changes to the list passed to setDataList do not reach the view.
     */
    public final List<String> data = new ArrayList<>();
    public OnSelectListener listener;
    public int selected;
    public int num = 5;
    public int lightColor = Color.WHITE;
    public int darkColor = Color.GRAY;
    /**
     * downY is the touch y that offset is measured from; it moves by a whole row each time the
     * selection steps.
     */
    public float downY;
    public float offset;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setLightColor(int color) {
        lightColor = color;
        invalidate();
    }

    public void setDarkColor(int color) {
        darkColor = color;
        invalidate();
    }

    /** How many rows show at once. */
    public void setNum(int num) {
        // There is always at least one row, since rowHeight divides by num.
        this.num = Math.max(1, num);
        invalidate();
    }

    public void setDataList(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Every new list starts at its first entry, and the listener is not called.
        selected = 0;
        invalidate();
    }

    public void setSelected(int position) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            invalidate();
        }
    }

    public float rowHeight() {
        return getHeight() / (float) num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + offset;
        for (int i = 0; i < data.size(); i++) {
            float y = cy + (i - selected) * row;
            // Rows lying more than one row outside the view are not drawn.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            // distance is 0 at the middle and 1 at the top or bottom edge, so text shrinks from
            // 0.6 to 0.35 of a row and alpha falls from 255 to 76.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            paint.setColor(i == selected ? lightColor : darkColor);
            paint.setTextSize(row * (0.6f - 0.25f * distance));
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            // Subtracting half of descent plus ascent puts the text's visual middle on y.
            canvas.drawText(data.get(i), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true on down is what makes the later move and up events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                float row = rowHeight();
                // Example with rows 100 high: a drag of 130 downward selects the previous entry,
                // leaves offset at 30 and moves downY by 100, so the next move is measured from
                // the new row. At the first or last entry the loop stops and offset keeps growing.
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                    downY += row;
                }
                while (offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                    downY -= row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // The listener is called on every release, including a plain tap and a drag that
                // ended on the same entry.
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(this, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
