/*
 * Mutable day value with a 1-based month and a flag for whether it has a course, plus helpers to
 * test for today and to order days. Equality and hashing go through the zero-padded text, so two
 * objects for the same day are equal and the class works as a map or set key.
 */
package app.calendar.adapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the calendar widget; as text "yyyy-MM-dd". Scheme days are days with a course.
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;
    public boolean scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean hasCourse() {
        return scheme;
    }

    public void setHasCourse(boolean scheme) {
        this.scheme = scheme;
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1 to match the 1-based month field. The current
        // day is taken in the default time zone.
        return year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1 && day == now.get(Calendar.DAY_OF_MONTH);
    }

    /** Days since the epoch, to compare dates. */
    public long toDayNumber() {
        Calendar c = Calendar.getInstance();
        // clear drops the time of day and any other leftover fields, so the millis fall at
        // midnight of that day. Without it, the current time would leak into the count.
        c.clear();
        c.set(year, month - 1, day);
        // Whole days since the epoch, for example 86,400,000 ms divided by 86,400,000 gives 1.
        // Later days always give equal or larger numbers, which is what the range checks rely on.
        return c.getTimeInMillis() / 86_400_000L;
    }

    public static CalendarDate of(int year, int month, int day) {
        CalendarDate date = new CalendarDate();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        return date;
    }

    @Override
    public String toString() {
        // Pads each part with zeros, so month 3 and day 7 become 03 and 07.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        // Only the text counts, so the course flag plays no part in equality.
        return o instanceof CalendarDate && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
