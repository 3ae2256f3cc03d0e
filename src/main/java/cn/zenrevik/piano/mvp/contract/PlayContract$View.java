/*
 * Fragment view for playback that is also a LifecycleOwner, so lifecycle-aware observers can bind
 * to it. It reports the play mode and shows the playing or paused state, tempo in bpm, speed,
 * keyboard type, an upper and lower time signature and PlayInfoEntity details. It can also hide
 * its panel and show a two-button dialog whose listeners come from the caller.
 */
package cn.zenrevik.piano.mvp.contract;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.brivonix.publiclibrary.base.IBaseFragment;

public interface PlayContract$View extends IBaseFragment, LifecycleOwner {
    int getPlayMode();

    void hidePanel();

    void showDialog(String title, String discardText, String continueText, View.OnClickListener discardListener, View.OnClickListener continueListener);

    void showTimeSignature(int upper, int lower);

    void showPauseState();

    void showPlayInfo(PlayInfoEntity playInfoEntity);

    void showPlayingState();

    void showKeyboardType(int keyboardType);

    void showTempo(int bpm);

    void showSpeed(int speed);
}
