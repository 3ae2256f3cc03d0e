package app.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import e.a.h_2;

import java.util.List;

public interface StudentCourseContract extends ListContract<CourseEntity> {

    h_2<List<UserEntity>> loadStudents(boolean isRefresh);

}
