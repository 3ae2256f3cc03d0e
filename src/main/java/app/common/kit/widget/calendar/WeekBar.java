/*
 * Contract for a weekday row. setup receives the shared CalendarConfig, setWeekPosition sets its
 * position, and bindDay passes a day along with whether it lies in the selected month.
 */
package app.common.kit.widget.calendar;

import app.calendar.adapter.CalendarConfig;
import app.calendar.adapter.CalendarDate;

/**
 * The row of weekday names over a calendar.
 */
public interface WeekBar {
    void setWeekPosition(int position);

    void setup(CalendarConfig config);

    void bindDay(CalendarDate day, int position, boolean isSelectedMonth);
}
