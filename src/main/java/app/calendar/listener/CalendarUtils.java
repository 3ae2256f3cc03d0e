/*
 * Builds the label lists and day counts a date wheel needs: years over an inclusive range, the
 * twelve months, and the days of a month, each number followed by a suffix character. The
 * leap-month queries always answer 0, so a caller that adds a leap month never gets one.
 */
package app.calendar.listener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Texts and day counts for the date wheels, on the Gregorian calendar (which has no leap
 * months, so getLeapMonth is always 0).
 */
public class CalendarUtils {
    public static List<String> getYears(int from, int to) {
        List<String> years = new ArrayList<>();
        // Inclusive at both ends. A from greater than to gives an empty list.
        for (int y = from; y <= to; y++) {
            years.add(y + "年");
        }
        return years;
    }

    public static List<String> getMonths(int year) {
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        return months;
    }

    /** The leap month of a year, 0 for none. */
    public static int getLeapMonth(int year) {
        return 0;
    }

    /** Days in a month, counted from 1. */
    public static int getMonthDays(int year, int month) {
        // GregorianCalendar takes a 0-based month, hence month - 1. For example, month 2 gives 29
        // in a leap year and 28 otherwise.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Days in the leap month; a year without one has none. */
    public static int getLeapMonthDays(int year) {
        return 0;
    }

    /**
     * Labels run from 1 to days. Zero or negative days give an empty list.
     */
    public static List<String> getDayRange(int days) {
        List<String> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            list.add(d + "日");
        }
        return list;
    }
}
