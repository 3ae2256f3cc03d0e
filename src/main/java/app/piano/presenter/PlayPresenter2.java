/*
 * Loads the practice record for a song, shows it, downloads and displays its score, and drives
 * MusicScenePlayer and ScreenRecordControl through play, pause, resume and stop. onInit registers
 * the player callbacks and must run after the view is attached. The end-of-play callback passes
 * the result JSON to handlePlayResult, which opens the result screen. Rhythm pause callbacks go to
 * pausePlayback and resumePlayback, and USB state 0 opens the correction prompt. The public flags
 * are shared between these calls: resumable decides whether resumePlayback continues or starts
 * over, and the dialog guards keep each dialog to one open copy.
 */
package app.piano.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.ResourcePlayer;
import app.core.ScreenRecordControl;
import app.core.SettingControl;
import app.core.MeasureXmlReader;
import app.usb.accessory.protocol.CameraStatusMessages;
import app.mvp.contract.PlayInfoContract;
import app.data.source.PlayInfoRepository;
import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.brivonix.publiclibrary.fragmentation.SupportFragment;
import app.image2.FileDirs;
import app.image2.JsonUtils;
import app.image2.ResourceUtils;
import c.c.a.i.prefs.SpUtils;
import app.log.AppLog;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.MusicScenePlayer;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayInfoBean;
import cn.zenrevik.piano.mvp.contract.PlayContract$View;
import cn.zenrevik.piano.ui.dialog.PlayHintCorrectDialog;
import cn.zenrevik.piano.ui.fragment.list.PlayResultFragment;
import cn.zenrevik.piano.ui.fragment.play.PlayCorrectFragment;

public class PlayPresenter2 extends BasePresenter<PlayInfoContract, PlayContract$View> {

    /**
     * Last value given to setHand; handlePlayResult copies it into the result's type.
     */
    public int handMode;
    /**
     * Set together with playInfo by onPlayInfoLoaded; null until the request succeeds.
     */
    public MusicInfoEntity musicInfo;
    public PlayInfoEntity playInfo;
    /**
     * Set by showPlaying and never cleared here, so only the first resumePlayback before any start
     * falls through to startPlayback.
     */
    public boolean resumable = false;
    public boolean measureSelecting = false;
    public boolean playToggled = false;
    /**
     * Guard for showJumpHint; cleared by that dialog's button or by rhythm value 4096.
     */
    public boolean hintShown = false;
    /**
     * Set by the positive button of the correction prompt and consumed by the next
     * showCorrectionPrompt call, which then plays audio 7.
     */
    public boolean correctionPending = false;
    /**
     * Guard for showCorrectionPrompt; cleared by either of its buttons or by rhythm value 4096.
     */
    public boolean correctionPromptShown = false;

    /**
     * Built once when the class loads and handed to every recording request, so each recording
     * reuses this one file.
     */
    public static final String localShareVideoPath = FileDirs.getDir(7) + "local_share_video.mp4";

    /** The screen's back button: leaves the play screen (the player stops in onDestroy). */
    public void release() {
        if (view == null) return;
        ((SupportFragment) view).pop();
    }

    /**
     * A successful load goes to onPlayInfoLoaded; any failure only shows a toast and leaves
     * playInfo null.
     */
    public void requestPlayInfo(int songId) {
        if (model == null) return;
        disposables.add(model.loadPracticePlay(songId)
                .subscribe(this::onPlayInfoLoaded, throwable -> {
                    if (view == null) return;
                    view.showToast(R.string.get_info_failure);
                }));
    }

    /**
     * resumable is left true, so a later resumePlayback continues from the paused point instead of
     * restarting.
     */
    public void pausePlayback() {
        if (view == null) return;
        view.showPauseState();

        MusicScenePlayer.runPlayerPause();
        ScreenRecordControl.getInstance().pause();
    }

    /**
     * Builds a new result entity from the player's JSON rather than changing playInfo, then fills
     * in the fields the JSON lacks before opening the result screen.
     */
    public final void handlePlayResult(String jsonData) {
        if (view == null) return;
        if (this.playInfo == null) {
            AppLog.error("PlayPresenter", "网络未取得数据");
            return;
        }

        PlayInfoEntity result = JsonUtils.fromJson(jsonData, PlayInfoEntity.class);

        // If the loaded record has no mid, the song id is taken from musicInfo. If that is 0 too,
        // the result is dropped before recording stops.
        if (this.playInfo.mid == 0) {
            if (this.musicInfo.id == 0) return;
            result.mid = this.musicInfo.id;
        }

        ScreenRecordControl.getInstance().stopRecording();

        result.type = this.handMode;
        result.mode = view.getPlayMode();
        // A beat of 0 is treated as missing and replaced with 60.
        if (result.beat == 0) {
            result.beat = 60;
        }

        int errorCount = result.errorInfo.size();

        // The setting flag limits audio 6 to the first run that ever has errors; it is cleared
        // right after playing.
        if (errorCount > 0 && SettingControl.isFirstPlayError()) {
            ResourcePlayer.playAudio(6);
            SettingControl.setFirstPlayError(false);
        }
        view.startFragment(PlayResultFragment.newInstance(result,
                String.valueOf(errorCount),
                new PlayResultFragment.OnResultActionListener() {
                    @Override
                    public void onRetry() {
                        // Retry goes through startPlayback, which always starts over rather than
                        // resuming.
                        startPlayback();
                    }

                    @Override
                    public void onContinue() {
                        // Replaces the result screen with the correction screen for this same
                        // result.
                        view.replaceFragment(PlayCorrectFragment.newInstance(result, musicInfo));
                    }
                }));
    }

    public final void showPlaying() {
        if (view == null) return;
        this.resumable = true;
        view.showPlayingState();
    }

    /**
     * Values 1 and 2 open the correction prompt. Value 4096 closes the panel and clears both
     * dialog guards so either dialog can show again. Any other value opens the jump hint.
     */
    public void handleRhythmState(int rhythmValue) {
        if (view == null) return;
        switch (rhythmValue) {
            case 1:
            case 2:
                showCorrectionPrompt();
                break;
            case 4096:
                view.hidePanel();
                correctionPromptShown = false;
                hintShown = false;
                break;
            default:
                showJumpHint(rhythmValue);
                break;
        }
    }

    /**
     * Counts the errors stored in the loaded record; with no record, no error list or an empty
     * one, nothing is shown. For example, 3 errors put 3 into the hint text, and its button opens
     * the correction screen.
     */
    public final void showPreviousErrorHint() {
        int errorCount = playInfo != null && playInfo.errorInfo != null
                ? playInfo.errorInfo.size() : 0;
        if (errorCount == 0) return;
        String hintText = "上次弹奏有" + errorCount + "次不熟练";
        PlayHintCorrectDialog.showHint(view.getFragmentManager(), hintText, ResourceUtils.getString(R.string.learn_correct), new ClickListener() {
            @Override
            public void onViewClick(final View v) {
                view.replaceFragment(PlayCorrectFragment.newInstance(playInfo, musicInfo));
            }
        });
    }

    /**
     * The view must be a Fragment, because the recording request is made through it. Playback
     * starts in whatever mode the view reports.
     */
    public void startPlayback() {
        if (view == null) return;

        showPlaying();

        MusicScenePlayer.runSetMode(view.getPlayMode());
        MusicScenePlayer.runPlayerPlay();

        ScreenRecordControl.getInstance().requestStart((Fragment) view, localShareVideoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the player before hiding the score, then ends any recording.
        MusicScenePlayer.runPlayerStop();
        MusicScenePlayer.runHideScore();

        ScreenRecordControl.getInstance().stopRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded so ScreenRecordControl gets the results of requests it started through this
        // fragment.
        ScreenRecordControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInit() {
        // Result type 2 only stops the player; any other type treats jsonData as a finished play
        // and opens the result screen.
        MusicScenePlayer.setPlayEndCallBack((resultType, jsonData) -> {
            AppLog.debug("PlayPresenter", "runSetPlayEndCallBack: " + resultType + " json=" + jsonData);
            if (resultType == 2) {
                MusicScenePlayer.runPlayerStop();
            } else {
                handlePlayResult(jsonData);
            }
        });

        // Only logs too-fast and too-slow codes; playback is not changed.
        MusicScenePlayer.setRhythmErrorCallback(rhythmError -> {
            switch (rhythmError) {
                case 0:
                    AppLog.debug("PlayPresenter", "setRhythmErrorCallback: 太快了");
                    break;
                case 1:
                    AppLog.debug("PlayPresenter", "setRhythmErrorCallback: 太慢了");
                    break;
            }
        });

        // A false flag goes through resumePlayback, which starts playback afresh if it was never
        // started.
        MusicScenePlayer.setRhythmErrorPauseCallback((isPaused, duration) -> {
            if (isPaused) {
                pausePlayback();
            } else {
                resumePlayback();
                String durationText = "弱起个数:" + duration;
            }
        });

        // The method reference captures view now, so view must not be null when onInit runs.
        MusicScenePlayer.setTimeSignatureCallBack(view::showTimeSignature);

        // The observer uses the view as lifecycle owner. USB state 0 is handled as rhythm value 1,
        // which opens the correction prompt.
        EventBus.get("key_observer_usb_state", Integer.class).observe(view, aInteger -> {
            if (aInteger == 0) {
                handleRhythmState(1);
            }
        });

        // Restores the saved keyboard type, default 2; setKeyboardType writes it back to the same
        // key.
        int savedKeyboard = SpUtils.getInstance("opern").getInt("key_pref_piano_type", 2);
        setKeyboardType(savedKeyboard);
    }

    @Override
    public void onPause() {
        ScreenRecordControl.getInstance().pause();
    }

    @Override
    public void onResume() {
        ScreenRecordControl.getInstance().resume();
    }

    /**
     * The dialog text is the first space-separated word of describeCode's text, so "A B" shows as
     * "A". Only a positive button is set, and it clears the guard.
     */
    public final void showJumpHint(final int rhythmValue) {
        if (hintShown) return;
        hintShown = true;
        final String description = CameraStatusMessages.describeCode(rhythmValue);
        final String hintMessage = description.split(" ")[0];

        View.OnClickListener positiveClick = v -> {
            view.hidePanel();
            hintShown = false;
        };
        view.showDialog(hintMessage, "跳转到校验页", null, positiveClick, null);
    }

    public final void showCorrectionPrompt() {
        if (correctionPromptShown) return;
        correctionPromptShown = true;

        final String title = ResourceUtils.getString(R.string.correct_hint);
        final String positiveLabel = ResourceUtils.getString(R.string.correct_ok);
        final String negativeLabel = ResourceUtils.getString(R.string.correct_cancel);

        // Closing through this button marks a correction as pending, which the next prompt will
        // consume.
        View.OnClickListener positiveClick = v -> {
            view.hidePanel();
            correctionPending = true;
            correctionPromptShown = false;
        };
        View.OnClickListener negativeClick = v -> {
            view.hidePanel();
            correctionPromptShown = false;
        };
        view.showDialog(title, positiveLabel, negativeLabel, positiveClick, negativeClick);
        // This checks a flag left by an earlier prompt's positive button, because a click on the
        // dialog just shown cannot happen before this line. So audio 7 plays when a prompt follows
        // a confirmed one.
        if (correctionPending) {
            correctionPending = false;
            ResourcePlayer.playAudio(7);
        }
    }

    /**
     * The same value feeds the view's speed display and the player's hand setting.
     */
    public void setHand(int which) {
        if (view == null) return;
        handMode = which;
        view.showSpeed(which);
        view.hidePanel();
        MusicScenePlayer.runSetHand(which);
    }

    /**
     * No range check is made; the seek bar supplies progress plus 30.
     */
    public void setTempo(int bpm) {
        if (view == null) return;
        view.showTempo(bpm);
        MusicScenePlayer.runSetTempo(bpm);
    }

    public void setKeyboardType(int keyboardType) {
        if (view == null) return;
        // Saved before the view and player are updated, so onInit restores it next time.
        SpUtils.getInstance("opern").putInt("key_pref_piano_type", keyboardType);
        view.showKeyboardType(keyboardType);
        view.hidePanel();
        MusicScenePlayer.runSetKeyboardType(keyboardType);
    }

    /**
     * Uses only playToggled: on sets mode 3 and plays, off pauses and then sets mode 0. resumable
     * and recording are not touched.
     */
    public void togglePlayPause() {
        if (view == null) return;
        playToggled = !playToggled;
        if (playToggled) {
            MusicScenePlayer.runSetMode(3);
            MusicScenePlayer.runPlayerPlay();
        } else {
            MusicScenePlayer.runPlayerPause();
            MusicScenePlayer.runSetMode(0);
        }
    }

    /**
     * The first call starts measure selection. The second stops it and reports the range as
     * "start,end"; measures 3 to 8 show "3,8".
     */
    public void toggleMeasureSelect() {
        if (view == null) return;
        measureSelecting = !measureSelecting;
        if (measureSelecting) {
            MusicScenePlayer.runStartSelectMeasure();
        } else {
            MusicScenePlayer.runStopSelectMeasure((startMeasure, endMeasure) -> {
                String measureRange = startMeasure + "," + endMeasure;
                view.showMessage("选的小节为：" + measureRange);
                AppLog.error("PlayPresenter", "选的小节为：" + measureRange);
            });
        }
    }

    /**
     * Once playback has started, this resumes both player and recording; before that it falls back
     * to a full start.
     */
    public void resumePlayback() {
        if (view == null) return;
        if (resumable) {
            showPlaying();
            MusicScenePlayer.runPlayerResume();
            ScreenRecordControl.getInstance().resume();
        } else {
            startPlayback();
        }
    }

    /**
     * Progress maps to tempo with an offset of 30, so progress 50 gives 80 bpm. Only user drags
     * change the tempo. The final value is saved against playInfo.mid when the drag ends, once
     * playInfo has loaded.
     */
    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == null) return;
                if (view == null) return;
                if (fromUser) {
                    // Progress 0 gives 30 bpm; changes made in code are ignored.
                    setTempo(progress + 30);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before the play info has loaded, or when it failed, there is nothing to save to.
                if (playInfo == null) return;
                SettingControl.updatePlayBeat(seekBar.getProgress() + 30, playInfo.mid);
            }
        };
    }

    public final void loadScore(MusicInfoEntity musicInfoEntity) {
        if (model == null) return;
        // Downloads the score file to the entity's local path; the stream emits the path string.
        disposables.add(model.downloadFile(musicInfoEntity.fileurl, musicInfoEntity.getLocalSavePath())
                .filter(path -> {
                    // the parse result is not used here
                    MeasureXmlReader.readMeasure(path, result -> {
                    });
                    // The filter always passes, so every emitted path reaches the subscriber.
                    return true;
                })
                .subscribe(s -> {
                    if (view == null) return;
                    // An empty path means the download gave no file; a toast is shown and no score
                    // is displayed.
                    if (TextUtils.isEmpty(s)) {
                        view.showToast(R.string.file_load_error);
                        return;
                    }
                    MusicScenePlayer.runShowScore(s);
                }, throwable -> {
                    // Errors are dropped silently once the view is gone or inactive.
                    if (view == null || !view.isActive()) return;
                    view.showToast(R.string.file_unzip_error);
                    throwable.printStackTrace();
                }));
    }

    @Override
    public PlayInfoContract createModel() {
        return new PlayInfoRepository();
    }

    /**
     * Both fields are stored before loadScore and showPreviousErrorHint run, because those read
     * them.
     */
    public void onPlayInfoLoaded(PlayInfoBean playInfoBean) {
        if (view == null) return;
        playInfo = playInfoBean.playInfo;
        musicInfo = playInfoBean.musicInfo;
        view.showPlayInfo(playInfo);
        loadScore(musicInfo);
        showPreviousErrorHint();
    }

}
