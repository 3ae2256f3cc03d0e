/*
 * Builds a week bar and a MonthView and shares one CalendarConfig with the month view. Each of the
 * two is created by reflection from a class name in the layout attributes, or falls back to a
 * default. indexYear and indexMonth hold the shown month, with months numbered 1 to 12; showMonth
 * refills the month view and fires the year and month listeners when they change. Taps in the
 * month view come back through select. select checks the config's range, stores the selection,
 * switches month when the day lies outside the shown one, and then notifies the select listener.
 */
package cn.brivonix.publiclibrary.widgets.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;

import app.calendar.adapter.CalendarConfig;
import app.calendar.adapter.CalendarDate;
import app.common.kit.widget.calendar.WeekBar;
import cn.zenrevik.publiclibrary.R;

/**
 * A month calendar under a week bar. The month and week-bar views are the classes named by the
 * month_view and week_bar_view attributes. Today is selected at first; days before the minimum
 * day cannot be picked; days in the scheme map are drawn as course days.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarSelect(CalendarDate calendar, boolean isClick);

        void onCalendarOutOfRange(CalendarDate calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public final CalendarConfig config = new CalendarConfig();
    public final MonthView monthView;
    public final int curYear;
    public final int curMonth;
    public final CalendarDate currentDay;
    public int indexYear;
    public int indexMonth;
    public OnCalendarSelectListener selectListener;
    public OnMonthChangeListener monthListener;
    public OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthClass = null;
        String weekBarClass = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            monthClass = a.getString(R.styleable.CalendarView_month_view);
            weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
            // The year view class name is only stored in the config here.
            config.yearViewClassName = a.getString(R.styleable.CalendarView_year_view);
            a.recycle();
        }
        View weekBar = create(weekBarClass, context);
        // A named class that is not a WeekBar, or that cannot be created, is replaced by the
        // default bar.
        if (weekBar instanceof WeekBar) {
            ((WeekBar) weekBar).setup(config);
        } else {
            weekBar = defaultWeekBar(context);
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View month = create(monthClass, context);
        monthView = month instanceof MonthView ? (MonthView) month : new DefaultMonthView(context);
        // Both are set before the first showMonth, because setMonth reads the config's schemes and
        // a tap calls back into select.
        monthView.config = config;
        monthView.calendarView = this;
        // A height of 0 with weight 1 gives the month view all the height the week bar leaves.
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        Calendar now = Calendar.getInstance();
        curYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this class counts from 1.
        curMonth = now.get(Calendar.MONTH) + 1;
        currentDay = CalendarDate.of(curYear, curMonth, now.get(Calendar.DAY_OF_MONTH));
        config.selected = currentDay;
        // indexYear starts at 0, so this counts as a change, but no listener can be set yet during
        // construction.
        showMonth(curYear, curMonth);
    }

    public static View create(String className, Context context) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // The class needs a public constructor that takes only a Context. Any reflective
            // failure, a constructor that throws, or a class that is not a View all give null.
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public static View defaultWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        // Seven labels, Sunday first, matching MonthView's column order.
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            bar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    public void showMonth(int year, int month) {
        boolean yearChanged = year != indexYear;
        // A year change always counts as a month change too: going from December 2023 to January
        // 2024 fires the year listener and then the month listener. Asking for the month already
        // shown reloads the days but fires nothing.
        boolean monthChanged = yearChanged || month != indexMonth;
        indexYear = year;
        indexMonth = month;
        monthView.setMonth(year, month);
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(year);
        }
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    void select(CalendarDate day, boolean isClick) {
        // A day out of range leaves the selection as it was.
        if (!config.isInRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        config.selected = day;
        // Tapping a greyed day of the neighbouring month moves the view to that month.
        if (day.getYear() != indexYear || day.getMonth() != indexMonth) {
            showMonth(day.getYear(), day.getMonth());
        } else {
            monthView.invalidate();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    /** Tells the listener of the selected day at once, as the calendar's first selection. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
        // The listener is called with isClick false, and only if the stored day still passes the
        // range check.
        if (listener != null && config.selected != null && config.isInRange(config.selected)) {
            listener.onCalendarSelect(config.selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearListener = listener;
    }

    public void scrollToCurrent() {
        select(currentDay, false);
    }

    public void scrollToPre(boolean smoothScroll) {
        // January wraps to December of the year before; scrollToNext likewise wraps December to
        // January of the next year.
        showMonth(indexMonth == 1 ? indexYear - 1 : indexYear, indexMonth == 1 ? 12 : indexMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(indexMonth == 12 ? indexYear + 1 : indexYear, indexMonth == 12 ? 1 : indexMonth + 1);
    }

    public int getIndexMonth() {
        return indexMonth;
    }

    public CalendarDate getCurrentDay() {
        return currentDay;
    }

    public void setMinDay(CalendarDate minDay) {
        config.minDay = minDay;
        // This only redraws; the selection is kept even if it now falls before the minimum.
        monthView.invalidate();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    /** The course days, keyed by their "yyyy-MM-dd" text. */
    public void setSchemeDate(Map<String, CalendarDate> map) {
        config.schemes.clear();
        if (map != null) {
            config.schemes.putAll(map);
        }
        // Course marks are set when setMonth builds the days, so the shown month is rebuilt here.
        // Each key must equal the CalendarDate.toString() of its day, since that string is what
        // setMonth looks up.
        monthView.setMonth(indexYear, indexMonth);
    }
}
