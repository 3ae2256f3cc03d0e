package app.mvp.contract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import e.a.h_2;

import java.util.List;

public interface TeacherCourseContract extends ListContract<CourseEntity> {

    h_2<List<CourseEntity>> loadCoursesByDate(String date, boolean isRefresh);

    h_2<List<String>> loadCourseDates();

}
