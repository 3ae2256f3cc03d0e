/*
 * Course and contact lists whose endpoints flip with the user's role: students query by teacher
 * and others by student, with UserControl.student read at call time.
 */
package app.data.source;

import app.core.UserControl;
import app.http.ApiClient;
import app.mvp.contract.StudentCourseContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class StudentCourseRepository implements StudentCourseContract {

    @Override
    public Observable<List<CourseEntity>> loadPage(int page, boolean refresh) {
        if (UserControl.student) {
            JsonObject params = new JsonObject();
            // For students, page carries the id sent as teacherId.
            params.addProperty("teacherId", page);
            return ApiClient.requestOnce("getStudentCourseListByTeacher", params, refresh);
        } else {
            JsonObject params = new JsonObject();
            // For everyone else, page carries the id sent as studentId.
            params.addProperty("studentId", page);
            return ApiClient.requestOnce("getStudentCourseList", params, refresh);
        }
    }

    @Override
    public Observable<List<UserEntity>> loadStudents(boolean isRefresh) {
        // Students get their own teacher list and others get their own students, whatever the
        // method name suggests.
        if (UserControl.student) {
            return ApiClient.fetchLive("getOwnTeacher", isRefresh);
        } else {
            return ApiClient.fetchLive("getOwnStudent", isRefresh);
        }
    }
}
