/*
 * Fragment view for editing one course, and not a list: it hands back the CourseEntity and title,
 * shows the duration in minutes, the student, the date and the time, and can finish.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.CourseEntity;
import cn.brivonix.publiclibrary.base.IBaseFragment;

public interface CourseEditContract$View extends IBaseFragment {
    CourseEntity getCourse();

    String getTitle();

    void showDuration(int minutes);

    void showStudent(String title);

    void finish();

    void showDate(String date);

    void showTime(String time);
}
