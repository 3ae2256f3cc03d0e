/*
 * Draws one month of a year page into its own bounds: the month number as a title in the top row
 * of eight, then the days in a seven-column grid whose first column is Sunday. The title turns red
 * when the shown year and month equal the ones given to setCurrentYearMonth. initYearMonth and
 * setCurrentYearMonth each invalidate, so the next onDraw uses the new values.
 */
package cn.brivonix.publiclibrary.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

import app.calendar.adapter.CalendarConfig;

/**
 * One month of a year page: its name and its days in a small grid, the current month marked.
 */
public class YearView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected CalendarConfig config;
    protected int year;
    protected int month;
    protected int currentYear;
    protected int currentMonth;

    public YearView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setup(CalendarConfig config) {
        this.config = config;
    }

    /**
     * month is 1-based, as onDraw passes month - 1 to Calendar.
     */
    public void initYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void setCurrentYearMonth(int year, int month) {
        this.currentYear = year;
        this.currentMonth = month;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float rowH = getHeight() / 8f;
        paint.setTextSize(rowH * 0.6f);
        paint.setColor(year == currentYear && month == currentMonth ? Color.parseColor("#FF484A") : Color.DKGRAY);
        canvas.drawText(month + "月", getWidth() / 2f, rowH, paint);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // This is the column of the 1st, 0 for Sunday to 6 for Saturday; a month that starts on a
        // Wednesday gives 3.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        paint.setTextSize(rowH * 0.45f);
        for (int d = 1; d <= days; d++) {
            int i = offset + d - 1;
            // With offset 3, day 5 gives i = 7: column 0 of the second week, with its baseline at
            // 3.5 rows.
            canvas.drawText(String.valueOf(d), (i % 7 + 0.5f) * cell, rowH * (2.5f + i / 7), paint);
        }
    }
}
