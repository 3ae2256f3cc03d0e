package cn.zenrevik.piano.mvp.contract;

import app.library.core.calendar.adapter.CalendarMark;

import cn.zenrevik.piano.data.bean.CourseEntity;

import java.util.Map;

/**
 * CourseEntity list view that also reports the selected time and shows calendar marks keyed by
 * string.
 */
public interface CourseBookingContract$View extends BaseRecycleContract$View<CourseEntity> {
    String getSelectedTime();

    void showBookingSlots(Map<String, CalendarMark> slots);
}
