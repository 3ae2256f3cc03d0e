package app.data.source;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.api.ResultCallback;
import app.http.ApiClient;
import app.mvp.contract.CourseOpContract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import d.d.a.m;

import e.a.h_2;
import e.a.q.b;

import java.util.HashMap;
import java.util.Map;

public class CourseOpRepository implements CourseOpContract {

    @Override
    public b startCourse(int courseId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("courseId", courseId);
        return NetworkClient.postJsonWithCallback("http://api.example/api/piano//course/updateHavingClassStatus", map, new NetworkClient.SimpleRequestCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    callback.onSuccess(status.message);
                } else {
                    callback.onError("课程开始失败：" + status.message);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError("课程开始失败：网络错误");
            }

        });
    }

    @Override
    public b finishCourse(int courseId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("courseId", courseId);
        return NetworkClient.postJsonWithCallback("http://api.example/api/piano//course/finishCourse", map, new NetworkClient.SimpleRequestCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    callback.onSuccess(status.message);
                } else {
                    callback.onSuccess("课程结束失败：" + status.message);
                }
            }

            @Override
            public void onError(String error) {
                callback.onSuccess("课程结束失败：网络错误");
            }

        });
    }

    @Override
    public h_2<CourseEntity> loadCourseById(int courseId) {
        m params = new m();
        params.i("id", courseId);
        return ApiClient.fetchWithParams("getById", params);
    }

    @Override
    public h_2<d.d.a.x.h_2> loadTencentSig(String roomUserId) {
        m params = new m();
        params.j("roomUserId", roomUserId);
        return ApiClient.request("getTencentUserSig", params, 1);
    }
}
