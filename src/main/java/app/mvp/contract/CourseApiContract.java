package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.UserStatusEntity;

import e.a.h_2;

public interface CourseApiContract {

    h_2<CourseEntity> loadCourse(int courseId);

    h_2<CourseEntity> loadLastCourse();

    h_2<UserStatusEntity> loadUserStatus();

    h_2<UserEntity> loadUserInfo();

}
