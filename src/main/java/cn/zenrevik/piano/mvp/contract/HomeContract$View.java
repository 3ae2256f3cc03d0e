package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.brivonix.publiclibrary.base.IBaseFragment;

/**
 * Home fragment view: user info, USB state, next course time, medal, gold and unread counts,
 * practice time and its own loading and empty states.
 */
public interface HomeContract$View extends IBaseFragment {
    void showFirstPage();

    void showUsbState(int state);

    void showUsedOpern();

    void showHomework();

    void showCourseTime(boolean login, String courseTime);

    void showMedalCount(int count);

    void showUnreadCount(int count);

    void showPlayTime(long seconds);

    void showGoldCount(int count);

    void showUserInfo(UserEntity userEntity);
}
