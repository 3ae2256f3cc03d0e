package cn.zenrevik.piano.mvp.contract;

import cn.brivonix.publiclibrary.base.IBaseFragment;

/**
 * Profile fragment view showing avatar, nickname and unread message count; not a list.
 */
public interface MineContract$View extends IBaseFragment {
    void showAvatar(String url);

    void showUnreadCount(int count);

    void showNickname(String nickname);
}
