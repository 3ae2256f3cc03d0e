/*
 * Course and user queries, each an Observable of one entity: a course by id, the last course, the
 * user status and the user info.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.zenrevik.piano.data.bean.UserStatusEntity;

import io.reactivex.Observable;

public interface CourseApiContract {

    Observable<CourseEntity> loadCourse(int courseId);

    Observable<CourseEntity> loadLastCourse();

    Observable<UserStatusEntity> loadUserStatus();

    Observable<UserEntity> loadUserInfo();

}
