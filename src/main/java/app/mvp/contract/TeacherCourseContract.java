/*
 * Course list source that adds a course lookup by date string and a list of dates as strings.
 */
package app.mvp.contract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import io.reactivex.Observable;

import java.util.List;

public interface TeacherCourseContract extends ListContract<CourseEntity> {

    Observable<List<CourseEntity>> loadCoursesByDate(String date, boolean isRefresh);

    Observable<List<String>> loadCourseDates();

}
