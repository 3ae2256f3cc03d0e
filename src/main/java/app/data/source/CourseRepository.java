/*
 * Course and user queries delegated to ApiClient, with the endpoint chosen from the current user's
 * role held in UserControl.
 */
package app.data.source;

import app.core.UserControl;
import app.http.ApiClient;
import app.mvp.contract.CourseApiContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.UserStatusEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class CourseRepository implements CourseApiContract {

    @Override
    public Observable<CourseEntity> loadCourse(int courseId) {
        JsonObject params = new JsonObject();
        params.addProperty("id", courseId);
        return ApiClient.fetchWithParams("getById", params);
    }

    @Override
    public Observable<CourseEntity> loadLastCourse() {
        // The static UserControl.student flag, read on each call, picks the student or the teacher
        // last-course endpoint.
        return ApiClient.fetchWithType(UserControl.student ? "getStudentLastCourse" : "getTeacherLastCourse", 1);
    }

    @Override
    public Observable<UserStatusEntity> loadUserStatus() {
        return ApiClient.fetchWithType("getUserPlayStatus", 2);
    }

    @Override
    public Observable<UserEntity> loadUserInfo() {
        // The method name is built by prefixing getUserType() to GetBasicUserInfo, so each user
        // type reaches its own endpoint.
        return ApiClient.fetchDefault(UserControl.getUserType() + "GetBasicUserInfo");
    }

}
