/*
 * Provides course operations. Starting and finishing a course are JSON POSTs whose results go to a
 * callback, while course details and a user signature come back as Observables. Both POST methods
 * follow one pattern: the reply is parsed into an ApiStatus, success forwards the server message,
 * and any failure reaches the callback as an error string with a fixed prefix. Each POST method
 * returns the Disposable from NetworkClient so the caller can cancel the request.
 */
package app.data.source;

import app.api.ApiRequests;
import app.api.NetworkClient;
import app.api.ResultCallback;
import app.http.ApiClient;
import app.mvp.contract.CourseOpContract;

import cn.zenrevik.piano.data.bean.CourseEntity;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CourseOpRepository implements CourseOpContract {

    @Override
    public Disposable startCourse(int courseId, ResultCallback<String> callback) {
        // The capacity is 1 because the body holds only courseId.
        Map<String, Object> map = new HashMap<>(1);
        map.put("courseId", courseId);
        return NetworkClient.postJsonWithCallback("http://api.example/api/piano//course/updateHavingClassStatus", map, new NetworkClient.SimpleRequestCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    callback.onSuccess(status.message);
                } else {
                    // A server-side failure keeps the server's message after the fixed
                    // start-failure prefix.
                    callback.onError("课程开始失败：" + status.message);
                }
            }

            @Override
            public void onError(String error) {
                // The transport error text is dropped here and replaced by a fixed network-error
                // message.
                callback.onError("课程开始失败：网络错误");
            }

        });
    }

    @Override
    public Disposable finishCourse(int courseId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("courseId", courseId);
        return NetworkClient.postJsonWithCallback("http://api.example/api/piano//course/finishCourse", map, new NetworkClient.SimpleRequestCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                ApiRequests.ApiStatus status = ApiRequests.parseStatus(response);
                if (status.success) {
                    callback.onSuccess(status.message);
                } else {
                    callback.onError("课程结束失败：" + status.message);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError("课程结束失败：网络错误");
            }

        });
    }

    /**
     * This is the same getById call as CourseRepository.loadCourse, sent with request type 4
     * through fetchWithParams.
     */
    @Override
    public Observable<CourseEntity> loadCourseById(int courseId) {
        JsonObject params = new JsonObject();
        params.addProperty("id", courseId);
        return ApiClient.fetchWithParams("getById", params);
    }

    @Override
    public Observable<LinkedTreeMap> loadTencentSig(String roomUserId) {
        JsonObject params = new JsonObject();
        params.addProperty("roomUserId", roomUserId);
        // Uses request type 1 directly, and the result is left as a raw Gson map for the caller to
        // read.
        return ApiClient.request("getTencentUserSig", params, 1);
    }
}
