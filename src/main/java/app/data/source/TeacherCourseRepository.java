/*
 * Teacher schedule source: the dates that have courses, and the courses on a given date.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.TeacherCourseContract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public class TeacherCourseRepository implements TeacherCourseContract {

    @Override
    public Observable<List<CourseEntity>> loadPage(int page, boolean refresh) {
        return null;
    }

    @Override
    public Observable<List<CourseEntity>> loadCoursesByDate(String date, boolean isRefresh) {
        JsonObject params = new JsonObject();
        params.addProperty("date", date);
        // The date string is passed through unchanged; refresh selects request type 1, otherwise
        // 4.
        return ApiClient.requestOnce("getTeacherCourseListByDate", params, isRefresh);
    }

    @Override
    public Observable<List<String>> loadCourseDates() {
        // A parameterless call with request type 4 through fetchDefault.
        return ApiClient.fetchDefault("getTeacherCourseDateList");
    }

}
