/*
 * Holds the shared calendar state and resolves the year view class from its stored name. isInRange
 * lets callers reject days before minDay by comparing day numbers from CalendarDate.toDayNumber.
 */
package app.calendar.adapter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The state a calendar widget shares with its month, week-bar and year views: the days with
 * courses, the selected day, the first day that may be picked, and the view classes to use.
 */
public class CalendarConfig {
    public final Map<String, CalendarDate> schemes = new HashMap<>();
    public CalendarDate selected;
    public CalendarDate minDay;
    public String yearViewClassName;

    public String getYearViewClassName() {
        return yearViewClassName;
    }

    public Class<?> getYearViewClass() {
        try {
            // A null or empty name, or a name that matches no loadable class, gives null, so
            // callers must handle a missing class.
            return TextUtils.isEmpty(yearViewClassName) ? null : Class.forName(yearViewClassName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean isInRange(CalendarDate date) {
        // A null minDay lets every date through. Otherwise the bound is inclusive, so minDay
        // itself is in range. date must not be null.
        return minDay == null || date.toDayNumber() >= minDay.toDayNumber();
    }
}
