/*
 * Fills in MonthView's three drawing hooks with plain shapes: a small dot near the bottom of a
 * course day's cell, a filled cell behind the selection, and the day number centred in its cell.
 */
package cn.brivonix.publiclibrary.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;

import app.calendar.adapter.CalendarDate;

/**
 * The month view used when the layout names none: a filled cell for the selection, a dot for a
 * course day.
 */
class DefaultMonthView extends MonthView {
    DefaultMonthView(Context context) {
        super(context);
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        // For a cell 120 high, the dot's centre sits 100 below the top of the cell and its radius
        // is 10.
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight - itemHeight / 6f, itemHeight / 12f, schemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        canvas.drawRect(x, y, x + itemWidth, y + itemHeight, selectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The selected paint comes first; otherwise days in the shown month and in range use the
        // dark paint, and all others the grey one.
        canvas.drawText(String.valueOf(calendar.getDay()), x + itemWidth / 2f, y + textBaseLine,
                isSelected ? selectTextPaint : isInRange(calendar) ? curMonthTextPaint : otherMonthTextPaint);
    }
}
