package app.data.source;

import app.core.UserControl;
import app.http.ApiClient;
import app.mvp.contract.StudentCourseContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import d.d.a.m;

import e.a.h_2;

import java.util.List;

public class StudentCourseRepository implements StudentCourseContract {

    @Override
    public h_2<List<CourseEntity>> loadPage(int page, boolean refresh) {
        if (UserControl.isStudent) {
            m params = new m();
            params.i("teacherId", page);
            return ApiClient.requestOnce("getStudentCourseListByTeacher", params, refresh);
        } else {
            m params = new m();
            params.i("studentId", page);
            return ApiClient.requestOnce("getStudentCourseList", params, refresh);
        }
    }

    @Override
    public h_2<List<UserEntity>> loadStudents(boolean isRefresh) {
        if (UserControl.isStudent) {
            return ApiClient.fetchLive("getOwnTeacher", isRefresh);
        } else {
            return ApiClient.fetchLive("getOwnStudent", isRefresh);
        }
    }
}
