package cn.zenrevik.piano.mvp.contract;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.brivonix.publiclibrary.base.IBaseFragment;

/**
 * Playback fragment view. Being a LifecycleOwner lets observers bind to its lifecycle, so updates
 * stop when it is destroyed.
 */
public interface PlayContract$View extends IBaseFragment, LifecycleOwner {
    int getCurrentIndex();

    void hidePlayLoading();

    void showDialog(String str, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2);

    void showHighlight(int i, int i2);

    void showPauseState();

    void showPlayInfo(PlayInfoEntity playInfoEntity);

    void showPlayLoading();

    void showProgress(int i);

    void showScore(int i);

    void showSpeed(int i);
}
