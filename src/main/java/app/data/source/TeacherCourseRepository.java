package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.TeacherCourseContract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import d.d.a.m;

import e.a.h_2;

import java.util.List;

public class TeacherCourseRepository implements TeacherCourseContract {

    @Override
    public h_2<List<CourseEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

    @Override
    public h_2<List<CourseEntity>> loadCoursesByDate(String date, boolean isRefresh) {
        m params = new m();
        params.j("date", date);
        return ApiClient.requestOnce("getTeacherCourseListByDate", params, isRefresh);
    }

    @Override
    public h_2<List<String>> loadCourseDates() {
        return ApiClient.fetchDefault("getTeacherCourseDateList");
    }

}
