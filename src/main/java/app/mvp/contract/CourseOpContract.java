/*
 * Course operations: start and finish report through a ResultCallback and return a Disposable for
 * cancelling, while the course and signature lookups return Observables.
 */
package app.mvp.contract;

import app.api.ResultCallback;

import cn.zenrevik.piano.data.bean.CourseEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import com.google.gson.internal.LinkedTreeMap;

public interface CourseOpContract {

    Disposable startCourse(int courseId, ResultCallback<String> callback);

    Disposable finishCourse(int courseId, ResultCallback<String> callback);

    Observable<CourseEntity> loadCourseById(int courseId);

    Observable<LinkedTreeMap> loadTencentSig(String roomUserId);

}
