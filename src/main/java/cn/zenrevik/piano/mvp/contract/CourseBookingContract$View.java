/*
 * List view of CourseEntity rows that also gives back the selected date, has a reset, and shows a
 * map of CalendarDate slots keyed by string.
 */
package cn.zenrevik.piano.mvp.contract;

import app.calendar.adapter.CalendarDate;

import cn.zenrevik.piano.data.bean.CourseEntity;

import java.util.Map;

public interface CourseBookingContract$View extends BaseRecycleContract$View<CourseEntity> {
    String getSelectedDate();

    void reset();

    void showBookingSlots(Map<String, CalendarDate> slots);
}
