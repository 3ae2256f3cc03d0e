/*
 * Immutable year and month pair for one month of the year pages. Both fields are set at
 * construction and only read afterwards.
 */
package app.calendar.adapter;

/**
 * One month of the year pages.
 */
public class YearItem {
    public final int year;
    public final int month;

    public YearItem(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
