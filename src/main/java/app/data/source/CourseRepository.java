package app.data.source;

import app.core.UserControl;
import app.http.ApiClient;
import app.mvp.contract.CourseApiContract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.UserStatusEntity;

import d.d.a.m;

import e.a.h_2;

public class CourseRepository implements CourseApiContract {

    @Override
    public h_2<CourseEntity> loadCourse(int courseId) {
        m params = new m();
        params.i("id", courseId);
        return ApiClient.fetchWithParams("getById", params);
    }

    @Override
    public h_2<CourseEntity> loadLastCourse() {
        return ApiClient.fetchWithType(UserControl.isStudent ? "getStudentLastCourse" : "getTeacherLastCourse", 1);
    }

    @Override
    public h_2<UserStatusEntity> loadUserStatus() {
        return ApiClient.fetchWithType("getUserPlayStatus", 2);
    }

    @Override
    public h_2<UserEntity> loadUserInfo() {
        return ApiClient.fetchDefault(UserControl.getUserType() + "GetBasicUserInfo");
    }

}
