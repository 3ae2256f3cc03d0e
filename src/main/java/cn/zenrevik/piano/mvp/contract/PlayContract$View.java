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

    void showDialog(String title, String discardText, String continueText, View.OnClickListener discardListener, View.OnClickListener continueListener);

    void showTimeSignature(int upper, int lower);

    void showPauseState();

    void showPlayInfo(PlayInfoEntity playInfoEntity);

    void showPlayLoading();

    void showProgress(int progress);

    void showScore(int score);

    void showSpeed(int speed);
}
