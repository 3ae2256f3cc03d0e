/*
 * Hosts the piano play screen as the view half of a presenter pair. initView binds the buttons,
 * mode group, metronome and camera to presenter calls, and the presenter answers through contract
 * callbacks such as showPlayInfo, showTempo and showPlayingState. Option panels, the metronome
 * panel and prompts all share one panelContainer with panelMask; each opener first calls
 * resetPanel, and hidePanel empties the container. Most callbacks return early until initView has
 * bound their views. The camera is opened in onResume and closed in onPause, and both metronomes
 * are stopped on pause and released on destroy.
 */
package cn.zenrevik.piano.ui.fragment.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.ResourcePlayer;
import app.core.SettingControl;
import app.image2.DensityUtils;
import app.piano.presenter.PlayPresenter2;
import app.common.base.mvp.BasePresenter;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.ui.fragment.BasePlayFragment;
import cn.zenrevik.applibrary.ui.widgets.CameraVideoView;
import cn.zenrevik.applibrary.ui.widgets.MetronomeView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.mvp.contract.PlayContract$View;
import cn.zenrevik.piano.ui.dialog.PlayGuideVideoDialog;

/**
 * View side of the play screen. The presenter drives state changes through the PlayContract$View
 * callbacks.
 */
public class PlayFragment<P extends PlayPresenter2> extends BasePlayFragment<P> implements PlayContract$View {

    /**
     * topBar and toggleButton slide up out of view while playing, and playButton and nextButton
     * are visible only in the playing state.
     */
    public ViewGroup topBar;
    public ImageView toggleButton;
    public ImageView backButton;
    public ImageView playButton;
    public ImageView nextButton;

    public ImageView hintImage;

    /**
     * Holds whichever panel is open. It is shown and hidden together with panelMask.
     */
    public ViewGroup panelContainer;
    public View panelMask;
    /** The mask's close listener, given back to it by resetPanel after showDialog replaced it. */
    public View.OnClickListener maskCloseListener;


    // 相机
    public CameraVideoView cameraView;

    // 节拍器
    public MetronomeView metronomeView;
    public TextView tempoText;
    // 对话框节拍器
    public MetronomeView dialogMetronome;
    /**
     * These are set only once the metronome panel has been inflated, which is why showTempo,
     * hidePanel, onPause and onDestroy check them for null.
     */
    public TextView dialogTempoText;

    /**
     * Found in the root layout and added into panelContainer by the display and score panels.
     * Tapping it calls hidePanel.
     */
    public View closeView;


    public View controlsView;
    public ImageView listButton;
    public TextView listText;
    public ImageView prevButton;
    public ImageView speedButton;
    public ImageView settingsButton;
    public TextView settingsText;

    public RadioGroup modeGroup;
    public RadioButton modeOneRadio;
    public RadioButton modeTwoRadio;

    /**
     * Piece id taken from the arguments and sent to requestPlayInfo in initData. The field tempo
     * below mirrors the last value accepted by showTempo and seeds the metronome panel.
     */
    public int musicId;

    // 速度
    public int tempo = 60;

    // 是否已应用播放信息
    public boolean settingsApplied = false;

    /**
     * Stores the piece under "music_info", the key that handleArguments reads.
     */
    public static PlayFragment newInstance(MusicInfoEntity musicInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("music_info", musicInfoEntity);
        PlayFragment fragment = new PlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Animates translationY to 80dp upward over 300 ms. slideIn animates it back to 0, so each
     * undoes the other, and neither changes visibility.
     */
    public final void slideOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", - DensityUtils.dipToPx(80));
        animator.setDuration(300);
        animator.start();
    }

    public final void slideIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // initControls runs first and also sets up the metronome, so those fields are bound before
        // the buttons below.
        initControls(root);

        topBar = findView(root, R.id.top_bar);
        toggleButton = findView(root, R.id.toggle_button);

        backButton = findView(root, R.id.back_button);
        controlsView = findView(root, R.id.controls_view);

        playButton = findView(root, R.id.play_button);
        nextButton = findView(root, R.id.next_button);

        // Back resumes playback, play and toggle both pause, and next starts it; the presenter
        // decides the resulting state.
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.resumePlayback();
            }
        });

        playButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.pausePlayback();
            }
        });

        toggleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.pausePlayback();
            }
        });

        nextButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.startPlayback();
            }
        });


        panelContainer = findView(root, R.id.panel_container);
        panelContainer.setClickable(true);    // 防止穿透
        panelMask = findView(root, R.id.panel_mask);
        // Tapping outside an open panel closes it through hidePanel.
        maskCloseListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                hidePanel();
            }
        };
        panelMask.setOnClickListener(maskCloseListener);

        panelMask.setVisibility(View.VISIBLE);   // 恢复可见状态
        panelMask.setClickable(true);

        closeView = findView(root, R.id.close_view);
        closeView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                hidePanel();
            }
        });

        cameraView = findView(root, R.id.camera_view);
        // Frame processing starts here in mode 1, while the camera device itself is opened in
        // onResume and closed in onPause.
        cameraView.startProcessing();
        cameraView.setMode(1);
        // Each processed frame reports only its state to the presenter, and the image argument is
        // ignored.
        cameraView.setImageProcessCallback((state, img) -> presenter.handleRhythmState(state));
    }

    @Override
    public void handleArguments(Bundle argument) {
        MusicInfoEntity musicInfoEntity = argument.getParcelable("music_info");
        musicId = musicInfoEntity.id;
    }

    /**
     * Binds the control row. List opens the hand panel, prev toggles measure selection, speed
     * toggles play and pause, settings opens the keyboard-type panel, and back releases the
     * presenter.
     */
    public final void initControls(View root) {
        initMetronome(root);
        listButton = findView(root, R.id.list_button);
        listButton.setOnClickListener(v -> showDisplayPanel());
        listText = findView(root, R.id.list_text);
        prevButton = findView(root, R.id.prev_button);
        prevButton.setOnClickListener(v -> presenter.toggleMeasureSelect());
        speedButton = findView(root, R.id.speed_button);
        speedButton.setOnClickListener(v -> presenter.togglePlayPause());
        settingsButton = findView(root, R.id.settings_button);
        settingsButton.setOnClickListener(v -> showScorePanel());
        settingsText = findView(root, R.id.settings_text);
        hintImage = findView(root, R.id.hint_image);

        modeGroup = findView(root, R.id.mode_group);
        // Fires for user taps and also for setChecked calls from showPlayInfo whenever the
        // selection changes. The guide may show either way, but the mode is saved only once
        // settingsApplied is true, so loading play info the first time does not write the mode
        // back.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.play_mode_1:
                    showGuideVideo(true);
                    // 切换模式
                    if (settingsApplied){
                        SettingControl.updatePlayMode(1);
                    }
                    break;

                case R.id.play_mode_2:
                    showGuideVideo(false);
                    // 切换模式
                    if (settingsApplied){
                        SettingControl.updatePlayMode(2);
                    }
                    break;
            }
        });
        modeOneRadio = findView(root, R.id.play_mode_1);
        modeTwoRadio = findView(root, R.id.play_mode_2);

        findView(root, R.id.back).setOnClickListener(v -> presenter.release());
    }

    /**
     * Shows a one-time guide per mode. Read mode (true) checks and clears the read flag, and
     * rhythm mode the rhythm flag, so each guide appears once for as long as SettingControl keeps
     * those flags.
     */
    public final void showGuideVideo(boolean isReadMode) {
        final boolean isFirst;
        if (isReadMode) {
            isFirst = SettingControl.isFirstInPlay4Read();
        } else {
            isFirst = SettingControl.isFirstInPlay4Rhythm();
        }
        if (isFirst) {
            // 显示引导图片
            boolean isEvaluation = isReadMode;
            // Horizontal bias 0 for read mode and 1 for rhythm mode move the hint image to
            // opposite ends of its constraints.
            int position = isEvaluation ? 0 : 1;
            hintImage.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hintImage.getLayoutParams();
            params.horizontalBias = position;

            // Computed before either flag is cleared, so it is true only for the first guide ever
            // shown. For example, with both flags set, choosing rhythm mode plays audio 9 and then
            // 11 on close. A later first visit to read mode finds the rhythm flag cleared and
            // plays neither.
            boolean isShow = SettingControl.isFirstInPlay4Read() && SettingControl.isFirstInPlay4Rhythm();
            // Read mode shows video 4 and rhythm mode video 5.
            int index = isEvaluation ? 4 : 5;
            PlayGuideVideoDialog.showVideo(getFragmentManager(), ResourcePlayer.getVideoUrl(index), dialog -> {
                // 弹窗关闭
                hintImage.setVisibility(View.GONE);
                if (isShow) {
                    ResourcePlayer.playAudio(9);
                }
                if (!isEvaluation) {
                    ResourcePlayer.playAudio(11);
                }
            });

            // The flag is cleared as soon as the dialog is shown, not when it closes, so
            // dismissing the guide early still counts as seen.
            if (isEvaluation) {
                SettingControl.setFirstInPlay4Read(false);
            } else {
                SettingControl.setFirstInPlay4Rhythm(false);
            }
        }
    }

    /**
     * Returns until initControls has bound the radios. Mode 2 selects the second radio, and any
     * other mode value falls to mode 1. showGuideVideo is called directly because setChecked does
     * not fire the group listener when the selection is already the same.
     */
    @Override
    public void showPlayInfo(PlayInfoEntity playInfo) {
        if (modeTwoRadio == null || modeOneRadio == null){
            return;
        }
        if (playInfo.mode == 2){
            modeTwoRadio.setChecked(true);
            showGuideVideo(false);
        }else {
            modeOneRadio.setChecked(true);
            showGuideVideo(true);
        }
        // beat goes to the presenter as the tempo, and type picks the speed icon through
        // showSpeed. settingsApplied is set last, so mode changes made after this point are saved.
        presenter.setTempo(playInfo.beat);
        showSpeed(playInfo.type);
        settingsApplied = true;
    }

    /**
     * Hand panel, where right hand sends 1, left hand 2 and both hands 3 to setHand.
     */
    public final void showDisplayPanel() {
        resetPanel();
        panelContainer.addView(closeView);
        // inflate with a root attaches the panel to panelContainer and returns the container, so
        // the lookups below search the whole panel.
        View view = getLayoutInflater().inflate(R.layout.panel_display, panelContainer);
        View rightHand = findView(view, R.id.right_hand);
        rightHand.setOnClickListener(v -> presenter.setHand(1));
        View bothHand = findView(view, R.id.both_hand);
        bothHand.setOnClickListener(v -> presenter.setHand(3));
        View leftHand = findView(view, R.id.left_hand);
        leftHand.setOnClickListener(v -> presenter.setHand(2));
    }

    /**
     * Keyboard-type panel, where pc sends 0, guide 1 and sax 2. showKeyboardType maps 0 to green,
     * 2 to pink with the camera preview, and anything else to blue.
     */
    public final void showScorePanel() {
        resetPanel();
        panelContainer.addView(closeView);
        View view = getLayoutInflater().inflate(R.layout.panel_score, panelContainer);
        View saxMode = findView(view, R.id.sax_mode);
        saxMode.setOnClickListener(v -> presenter.setKeyboardType(2));
        View guideMode = findView(view, R.id.guide_mode);
        guideMode.setOnClickListener(v -> presenter.setKeyboardType(1));
        View pcMode = findView(view, R.id.pc_mode);
        pcMode.setOnClickListener(v -> presenter.setKeyboardType(0));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initMetronome(View root) {
        tempoText = findView(root, R.id.tempo_text);
        View view = findView(root, R.id.metronome_button);
        view.setOnClickListener(v -> showMetronomePanel());
        metronomeView = findView(root, R.id.metronome_view);
        metronomeView.updateTimeSignature(4, 4);
        metronomeView.setListener(new MetronomeView.MetronomeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }
        });
    }

    /**
     * Unlike the display and score panels this adds no closeView, so it closes on a mask tap
     * through hidePanel, which also stops the panel's metronome.
     */
    public final void showMetronomePanel() {
        resetPanel();
        View view = getLayoutInflater().inflate(R.layout.panel_metronome, panelContainer);
        dialogMetronome = findView(view, R.id.dialogMetronome);
        dialogMetronome.updateTimeSignature(4,4);
        dialogMetronome.setClickable(false);

        dialogTempoText = findView(view, R.id.dialogTempoText);
        dialogTempoText.setText(String.valueOf(tempo));
        SeekBar seekBar = findView(view, R.id.seekbar);
        // Progress is tempo minus 30, so the default tempo of 60 starts the bar at 30.
        seekBar.setProgress(tempo - 30);
        seekBar.setOnSeekBarChangeListener(presenter.createSeekBarListener());
        View addButton = findView(view, R.id.add_button);
        // Steps up by one and clamps progress at 180, so the highest tempo this button sends is
        // 210.
        addButton.setOnClickListener(v -> {
            int progress = seekBar.getProgress();
            progress += 1;
            if (progress >= 180) {
                progress = 180;
            }
            seekBar.setProgress(progress);
            presenter.setTempo(progress + 30);
        });
        View delButton = findView(view, R.id.del_button);
        // Steps down by one and clamps progress at 0, so the tempo this button sends never drops
        // below 30.
        delButton.setOnClickListener(v -> {
            int progress = seekBar.getProgress();
            progress -= 1;
            if (progress <= 0) {
                progress = 0;
            }
            seekBar.setProgress(progress);
            presenter.setTempo(progress + 30);
        });
        ImageView imageView = findView(view, R.id.image_view);
        // Starts or stops only the panel's metronome and swaps the icon to match its new state.
        imageView.setOnClickListener(v -> {
            if (dialogMetronome.isPlaying()) {
                dialogMetronome.stop();
                imageView.setImageResource(R.mipmap.dict_metronome_start);
            } else {
                dialogMetronome.start();
                imageView.setImageResource(R.mipmap.dict_metronome_pause);
            }
        });
    }

    /**
     * The shared first step of every panel and of showDialog. It drops the previous panel's views,
     * shows the container and mask, and reinstates maskCloseListener. It does nothing before
     * initView binds the views.
     */
    public final void resetPanel() {
        if (panelContainer == null || panelMask == null) {
            return;
        }
        panelContainer.removeAllViews();
        panelContainer.setVisibility(View.VISIBLE);
        panelMask.setVisibility(View.VISIBLE);
        // Each panel opens with the mask closing it again; showDialog replaces that afterwards.
        panelMask.setOnClickListener(maskCloseListener);
    }

    /**
     * Hides the control row and slides the top bar and toggle button 80dp up. showPauseState
     * reverses each of these steps.
     */
    @Override
    public void showPlayingState() {
        slideOut(topBar);
        slideOut(toggleButton);
        controlsView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while a panel is visible. Stopping dialogMetronome means a metronome started in
     * the panel stops when the panel is removed.
     */
    @Override
    public void hidePanel() {
        if (panelContainer == null || panelMask == null) {
            return;
        }
        if (panelContainer.getVisibility() == View.VISIBLE) {
            panelContainer.removeAllViews();
            panelContainer.setVisibility(View.GONE);
            panelMask.setVisibility(View.GONE);
            if (dialogMetronome != null) {
                dialogMetronome.stop();
            }
        }
    }

    @Override
    public void showPauseState() {
        slideIn(topBar);
        slideIn(toggleButton);
        controlsView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
    }

    /**
     * Both guards return before tempo is stored, so a tempo that arrives before initView is not
     * kept. The stored tempo seeds the seek bar the next time the metronome panel opens. The panel
     * views update only if that panel has been inflated at least once.
     */
    @Override
    public void showTempo(int bpm) {
        if (metronomeView == null || tempoText == null) {
            return;
        }
        tempo = bpm;
        metronomeView.setSpeed(bpm);
        tempoText.setText(String.valueOf(bpm));
        if (dialogMetronome == null || dialogTempoText == null) {
            return;
        }
        dialogMetronome.setSpeed(bpm);
        dialogTempoText.setText(String.valueOf(bpm));
    }

    /**
     * The default label sits between the cases, but Java still matches case 2 by value. Type 1 and
     * any unlisted value get the blue mode, and only type 2 turns the camera preview on.
     */
    @Override
    public void showKeyboardType(int keyboardType) {
        if (settingsButton == null || settingsText == null) {
            return;
        }
        switch (keyboardType) {
            case 0:
                settingsButton.setImageResource(R.mipmap.dict_settings_green);
                settingsText.setText(R.string.training_mode_green);
                cameraView.setPreviewVisible(false);
                break;
            default:
                settingsButton.setImageResource(R.mipmap.dict_settings_blue);
                settingsText.setText(R.string.training_mode_blue);
                cameraView.setPreviewVisible(false);
                break;

            case 2:
                settingsButton.setImageResource(R.mipmap.dict_settings_pink);
                settingsText.setText(R.string.training_mode_pink);
                cameraView.setPreviewVisible(true);
                break;
        }
    }

    /**
     * 1 is slow and 2 is medium. 0 and any other value share the fast label because default falls
     * into case 0.
     */
    @Override
    public void showSpeed(int speed) {
        if (listButton == null || listText == null) {
            return;
        }
        switch (speed) {
            case 1:
                // 慢速
                listButton.setImageResource(R.mipmap.dict_slow_sing);
                listText.setText(R.string.slow);
                break;
            case 2:
                // 中速
                listButton.setImageResource(R.mipmap.dict_mid_sing);
                listText.setText(R.string.mid);
                break;

            default:
            case 0:
                // 快速
                listButton.setImageResource(R.mipmap.dict_fast_sing);
                listText.setText(R.string.fast);
                break;
        }
    }

    @Override
    public void showTimeSignature(int upper, int lower) {
        if (metronomeView == null) {
            return;
        }
        metronomeView.updateTimeSignature(lower, upper);
    }

    /**
     * Reuses the panel area as a prompt. A button with a null listener is hidden and its text is
     * ignored. No closeView is added and the mask does nothing, so closing is left to the caller's
     * listeners or the next panel.
     */
    @Override
    public void showDialog(String title, String discardText, String continueText,
                           View.OnClickListener discardListener, View.OnClickListener continueListener) {
        // 提示对话框
        resetPanel();
        // A no-op, so tapping outside cannot dismiss the prompt. The next panel's resetPanel puts
        // the close listener back.
        panelMask.setOnClickListener(v -> {
        });

        View view = getLayoutInflater().inflate(R.layout.panel_play_dialog, panelContainer);
        TextView titleView = findView(view, R.id.dialog_title_view);
        titleView.setText(title);

        TextView discardView = findView(view, R.id.discard_view);
        if (discardListener == null) {
            discardView.setVisibility(View.GONE);
        } else {
            discardView.setVisibility(View.VISIBLE);
            discardView.setText(discardText);
            discardView.setOnClickListener(discardListener);
        }

        TextView continueView = findView(view, R.id.continue_view);
        if (continueListener == null) {
            continueView.setVisibility(View.GONE);
        } else {
            continueView.setVisibility(View.VISIBLE);
            continueView.setText(continueText);
            continueView.setOnClickListener(continueListener);
        }
    }

    /**
     * Returns 2 only when the second radio is checked. It returns 1 otherwise, including when
     * nothing is checked.
     */
    @Override
    public int getPlayMode() {
        return modeGroup.getCheckedRadioButtonId() == R.id.play_mode_2 ? 2 : 1;
    }

    /**
     * super.initData runs before the request, which uses the musicId stored by handleArguments.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.requestPlayInfo(musicId);
    }

    /**
     * Builds a PlayPresenter2 regardless of P. A subclass that needs another presenter overrides
     * this, as the homework screen does.
     */
    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new PlayPresenter2();
    }

    @Override
    public void onDestroy() {
        // Release happens only here, while onPause just stops both metronomes.
        super.onDestroy();
        if (metronomeView != null) {
            metronomeView.release();
        }
        if (dialogMetronome != null) {
            dialogMetronome.release();
        }
    }

    /**
     * Stops both metronomes and closes the camera whenever the fragment leaves the foreground.
     * onResume reopens the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (metronomeView != null) {
            metronomeView.stop();
        }
        if (dialogMetronome != null) {
            dialogMetronome.stop();
        }

        VisionControl.closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        VisionControl.openCamera();
    }
}
