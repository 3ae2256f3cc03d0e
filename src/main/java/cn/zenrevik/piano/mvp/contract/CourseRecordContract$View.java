package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import java.util.List;

/**
 * CourseEntity list view with a second, separate set of loading, empty and count states for
 * records.
 */
public interface CourseRecordContract$View extends BaseRecycleContract$View<CourseEntity> {
    void hideRecordLoading();

    void showRecordCount(int count);

    void showRecordEmpty();

    void showRecordLoading();

    void showStudents(List<UserEntity> students);
}
