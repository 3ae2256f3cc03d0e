/*
 * Course list source that also loads a list of users, with a refresh flag.
 */
package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import io.reactivex.Observable;

import java.util.List;

public interface StudentCourseContract extends ListContract<CourseEntity> {

    Observable<List<UserEntity>> loadStudents(boolean isRefresh);

}
