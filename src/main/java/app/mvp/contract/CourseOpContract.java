package app.mvp.contract;

import app.api.ResultCallback;

import cn.zenrevik.piano.data.bean.CourseEntity;

import e.a.h_2;
import e.a.q.b;

public interface CourseOpContract {

    b startCourse(int courseId, ResultCallback<String> callback);

    b finishCourse(int courseId, ResultCallback<String> callback);

    h_2<CourseEntity> loadCourseById(int courseId);

    h_2<d.d.a.x.h_2> loadTencentSig(String roomUserId);

}
