package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.zenrevik.piano.data.bean.CourseEntity;

import java.util.List;

/**
 * CourseEntity list view with a second list of students: their empty and error states, the
 * selected student and a redraw.
 */
public interface CourseRecordContract$View extends BaseRecycleContract$View<CourseEntity> {
    void showStudentsError();

    void showSelectedStudent(int studentId);

    void notifyStudentsChanged();

    void showNoStudents();

    void showStudents(List<UserEntity> students);
}
