/*
 * Holds 42 consecutive days, starting from the Sunday on or before the first of the month, and
 * setMonth rebuilds them. onSizeChanged derives the cell size from the view size. For each day,
 * onDraw calls the selection hook or, failing that, the course hook, and then always the text hook
 * so the numbers sit on top. CalendarView sets config and calendarView. A released touch is mapped
 * to a cell and handed to calendarView.select, which does the range check.
 */
package cn.brivonix.publiclibrary.widgets.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import app.calendar.adapter.CalendarConfig;
import app.calendar.adapter.CalendarDate;

/**
 * One month as six rows of seven days, Sunday first. Subclasses draw a day's course mark, its
 * selection and its number; a tap on a day in range selects it.
 */
public abstract class MonthView extends View {
    public int itemWidth;
    public int itemHeight;
    public float textBaseLine;
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint curDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint schemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint otherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint curMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CalendarView replaces this with its shared config; this instance only lets the view work on
     * its own.
     */
    CalendarConfig config = new CalendarConfig();
    CalendarView calendarView;
    public int year;
    public int month;
    /**
     * Six weeks of seven days cover any month; the entries stay null until the first setMonth.
     */
    public final CalendarDate[] days = new CalendarDate[42];

    public MonthView(Context context) {
        super(context);
        // 16 sp converted to pixels using the user's font scale.
        float text = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{selectTextPaint, curDayTextPaint, schemeTextPaint, otherMonthTextPaint, curMonthTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(text);
        }
        selectedPaint.setColor(Color.parseColor("#4A90E2"));
        selectTextPaint.setColor(Color.WHITE);
        curDayTextPaint.setColor(Color.parseColor("#FF484A"));
        schemeTextPaint.setColor(Color.parseColor("#333333"));
        curMonthTextPaint.setColor(Color.parseColor("#333333"));
        otherMonthTextPaint.setColor(Color.parseColor("#BBBBBB"));
        schemePaint.setColor(Color.parseColor("#FF484A"));
    }

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** In the shown month and not before the first day that may be picked. */
    public boolean isInRange(CalendarDate calendar) {
        // Compares only the month number with the shown month, then applies the config's range.
        return calendar.getMonth() == month && config.isInRange(calendar);
    }

    /** No day is intercepted. */
    public boolean isIntercepted(CalendarDate calendar) {
        return false;
    }

    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar c = Calendar.getInstance();
        // Clearing drops the time of day and every other field, so only the date set next counts.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) steps back three
        // days, and one starting on a Sunday does not step back at all.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < days.length; i++) {
            CalendarDate d = CalendarDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            // Course marks come from the scheme map, keyed by each day's toString().
            CalendarDate scheme = config.schemes.get(d.toString());
            d.setHasCourse(scheme != null);
            days[i] = d;
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division leaves the remainder unused: a width of 1080 gives cells 154 wide that
        // cover 1078.
        itemWidth = w / 7;
        itemHeight = h / 6;
        Paint.FontMetrics fm = curMonthTextPaint.getFontMetrics();
        // ascent is negative, so this baseline centres the text vertically in a cell.
        textBaseLine = itemHeight / 2f - (fm.ascent + fm.descent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < days.length; i++) {
            CalendarDate d = days[i];
            // Entries are null before the first setMonth.
            if (d == null) {
                continue;
            }
            int x = (i % 7) * itemWidth;
            int y = (i / 7) * itemHeight;
            boolean selected = d.equals(config.selected);
            boolean scheme = d.hasCourse();
            if (selected) {
                // A selected course day gets only the selection look, with its hasScheme flag
                // passed to the hook.
                onDrawSelected(canvas, d, x, y, scheme);
            } else if (scheme) {
                onDrawScheme(canvas, d, x, y);
            }
            onDrawText(canvas, d, x, y, scheme, selected);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && itemWidth > 0 && itemHeight > 0) {
            // Clamping catches touches in the leftover pixels at the right or bottom edge: x 1079
            // over cells 154 wide gives 7, which is taken as column 6.
            int col = Math.min(6, (int) (event.getX() / itemWidth));
            int row = Math.min(5, (int) (event.getY() / itemHeight));
            CalendarDate d = days[row * 7 + col];
            if (d != null && calendarView != null) {
                calendarView.select(d, true);
            }
        }
        // Always returning true keeps the gesture coming to this view, so its ACTION_UP arrives
        // here.
        return true;
    }
}
