package cn.zenrevik.piano.mvp.contract;

import cn.brivonix.publiclibrary.base.IBaseFragment;

/**
 * Profile fragment view showing avatar, nickname and level; not a list.
 */
public interface MineContract$View extends IBaseFragment {
    void showAvatar(String str);

    void showLevel(int i);

    void showNickname(String str);
}
