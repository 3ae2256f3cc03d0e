/*
 * Runs the camera calibration screen. Frames processed by CameraVideoView report a state code and
 * a guide step, and the fragment turns them into a status icon, a guide picture, a hint and a
 * voice prompt. updateGuide records when step 3 is reached. setState uses that time to declare
 * success once state 0x1000 has held for three seconds, and onCalibrationSuccess then saves the
 * vision setup. A missing link at start, or a USB state of 0 posted on the event bus, resets the
 * screen to state 1 and guide 0. The camera is opened in onStart and closed in onStop.
 */
package cn.zenrevik.piano.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ResourcePlayer;
import app.common.lib.listener.ClickListener;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.CountdownTimer;
import app.image2.FileDirs;
import app.image2.ResourceUtils;

import cn.zenrevik.applibrary.ui.widgets.CameraVideoView;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.ui.dialog.ConfirmDialog;
import cn.brivonix.publiclibrary.base.fragment.BaseCompatFragment;

/**
 * 校验Fragment
 */
public class AdjustFragment extends BaseCompatFragment {
    /**
     * state and guideState hold the values last shown, so repeated camera callbacks can be
     * ignored. countdownStart is when the last guide step 3 began; successTimer waits out the
     * rest of the three seconds while the state stays 0x1000.
     */
    public ImageView guideIcon, statusIcon;
    public TextView hintText;
    public int state;
    public int guideState;
    public long countdownStart;
    public CountdownTimer successTimer;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        findView(rootView, R.id.tv_header_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pop();
            }
        });
        statusIcon = (ImageView) findView(rootView, R.id.status_icon);
        guideIcon = (ImageView) findView(rootView, R.id.guide_icon);
        hintText = (TextView) findView(rootView, R.id.hint);

        findView(rootView, R.id.iv_help).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // 帮助
                ConfirmDialog.showTwoButtonDialog(getFragmentManager(), ResourceUtils.getString(R.string.common_title_number10), ResourceUtils.getString(R.string.common_btn_number11), ResourceUtils.getString(R.string.common_btn_number12), new View.OnClickListener() {
                    // The listener passed to the two-button dialog leaves the calibration page
                    // when clicked.
                    @Override
                    public void onClick(View v) {
                        pop();
                    }
                });
            }
        });

        CameraVideoView cameraVideoView = (CameraVideoView) findView(rootView, R.id.camera_video_view);
        cameraVideoView.startProcessing();
        cameraVideoView.setMode(0);
        // The callback writes to statusIcon, guideIcon and hintText, so those views are looked up
        // before it is attached.
        cameraVideoView.setImageProcessCallback(new VisionControl.ImageProcessCallback() {
            @Override
            public void getImageProcess(int state, int result) {
                // This callback runs for each processed frame. Redrawing only on a change keeps
                // updateGuide from replaying its voice prompt every frame and from resetting
                // countdownStart.
                // The guide goes first, so a frame that reaches step 3 starts its countdown before
                // the state reads it.
                if (AdjustFragment.this.state != state || guideState != result) {
                    updateGuide(result);
                    setState(state);
                }
            }
        });

        // Without a link the screen starts at the failure icon and the first guide step instead of
        // waiting for camera callbacks.
        if (!VisionControl.isLink()) {
            setState(1);
            updateGuide(0);
        }

        // Observed with this fragment as owner. Only status 0 is handled; any other value leaves
        // the screen as it is.
        EventBus.get("key_observer_usb_state", Integer.class).observe(this, status -> {
            if (status == 0) {
                setState(1);
                updateGuide(0);
            }
        });
    }

    /**
     * Reached directly from setState or from successTimer. It plays the prompt, shows the hint and
     * saves the vision setup before the statusIcon check, so the save happens even when the icon
     * is gone.
     */
    public final void onCalibrationSuccess() {
        ResourcePlayer.playAudio(12);
        hintText.setText("校验成功！你太棒啦！");
        String path = FileDirs.getPath(6);
        VisionControl.visionSaveSetup(path);
        if (statusIcon == null) return;
        statusIcon.setImageResource(R.drawable.common_icon_jaomo_success);
    }

    public final void setState(int state) {
        // Before initView the call is ignored and state is not recorded, so a later callback with
        // the same value still counts as a change.
        if (statusIcon == null) return;
        this.state = state;
        // A pending success is dropped once the state changes; 0x1000 below starts it again.
        if (successTimer != null) {
            successTimer.cancel();
            successTimer = null;
        }
        statusIcon.setVisibility(View.VISIBLE);
        switch (state) {
            case 1 :
            case 2 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_fail);
                break;

            case 0x1000 :
                // 距进入最后一步已过去的时间，满3秒才算校验成功
                long diff = System.currentTimeMillis() - countdownStart;
                // Success needs 3000 ms since step 3 began. For example, at 1200 ms a timer is
                // started for the remaining 1800 ms. A negative diff, such as after the clock is
                // set back, does nothing.
                if (diff > 3000) {
                    onCalibrationSuccess();
                } else if (diff >= 0) {
                    // At exactly 3000 ms this branch runs with a 0 ms wait. The timer is kept in
                    // successTimer so that the next setState call can cancel it.
                    successTimer = new CountdownTimer(millis -> onCalibrationSuccess());
                    successTimer.start((int) (3000 - diff), 1);
                }
                break;

            // 0x1001 and 0x1200 hide the icon. A code with no case leaves it visible with its
            // previous image.
            case 0x1001 :
                statusIcon.setVisibility(View.GONE);
                break;

            case 0x110C :
            case 0x110B :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_unknown);
                break;

            case 0x1103 :
            case 0x1102 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_waiting);
                break;

            case 0x1200 :
                statusIcon.setVisibility(View.GONE);
                break;

            case 0x8100 :
            case 0x8103 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_fail);
                break;

            case 0x1107 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_state_1107);
                break;

            case 0x1106 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_state_1106);
                break;

            case 0x1105 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_state_1105);
                break;

            case 0x1104 :
                statusIcon.setImageResource(R.drawable.common_icon_jaomo_state_1104);
                break;
        }
    }

    public final void updateGuide(int result) {
        // Skipped entirely before initView, leaving guideState unchanged.
        if (guideIcon != null && hintText != null) {
            // 记录开始校验的时间: step 3 begins when the guide reaches it, not again on each state
            // change within it.
            if (result == 3 && guideState != 3) {
                countdownStart = System.currentTimeMillis();
            }
            // Stored before the switch, so a result with no case is still remembered, while the
            // picture, hint and audio stay as they were.
            guideState = result;
            switch (result) {
                case 0 :
                    guideIcon.setImageResource(R.drawable.common_bg_jiaozhun_in_out);
                    ResourcePlayer.playAudio(1);
                    hintText.setText("请移动摄像头机器人，使钢琴键图像完全展示在下面的红框里");
                    break;

                case 1 :
                    guideIcon.setImageResource(R.drawable.common_bg_jiaozhun_left_right);
                    ResourcePlayer.playAudio(2);
                    hintText.setText("请移动摄像头机器人，使红绿竖线对齐");
                    break;

                case 2 :
                    guideIcon.setImageResource(R.drawable.common_bg_jiaozhun_up_down);
                    ResourcePlayer.playAudio(3);
                    hintText.setText("请移动摄像头底座，使白色横线与红色横线对齐");
                    break;

                case 3 :
                    guideIcon.setImageResource(R.drawable.common_bg_jiaozhun_focus);
                    ResourcePlayer.playAudio(32);
                    hintText.setText("好了～请保持摄像头不动，并保持钢琴键盘无遮挡～");
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_adjust_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.get("key_observer_play_home_voice").post(null);
    }

    @Override
    public void onStart() {
        // The camera is open only while the fragment is started; onStop closes it and onStart
        // reopens it when the page returns.
        super.onStart();
        VisionControl.openCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        VisionControl.closeCamera();
    }
}
