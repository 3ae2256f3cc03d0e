package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.applibrary.bean.UserEntity;
import cn.brivonix.publiclibrary.base.IBaseFragment;

/**
 * Home fragment view: user info, banner, tab, status, unread count and its own loading and empty
 * states.
 */
public interface HomeContract$View extends IBaseFragment {
    void hideHomeLoading();

    void showBanner(int i);

    void showHomeEmpty();

    void showHomework();

    void showLoginResult(boolean z, String str);

    void showStatus(int i);

    void showTabIndex(int i);

    void showTimestamp(long j);

    void showUnreadCount(int i);

    void showUserInfo(UserEntity userEntity);
}
