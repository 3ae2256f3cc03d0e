/*
 * A singleton that records the screen and audio into an MP4 through MediaProjection, on API 21 and
 * above only. requestStart sets the output path, stops any running recording and asks for audio
 * and storage permission. It then launches the system capture-consent screen, or starts recording
 * at once if a projection is already held. The consent result comes back through onActivityResult,
 * which obtains the projection and starts recording. A non-null muxer means a recording exists.
 * Pause, resume, stop and the status broadcast read or clear it under lock, and each state change
 * ends by posting [isRecording, isPausing] on the event bus.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.api.PermissionRequests;
import app.image2.AppContext;
import app.image2.FileDirs;
import app.image2.ToastUtils;
import app.log.AppLog;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.recorder.RecordListener;
import app.recorder.RecorderHelper;
import app.recorder.ScreenRecorder;
import app.recorder.ScreenVirtualDisplay;

import java.io.IOException;

/**
 * 录屏实现。
 */

public class ScreenRecordControl {
    private static final String TAG = "ScreenRecorderControl";

    /**
     * Created by the first getInstance call.
     */
    public static ScreenRecordControl instance;
    /**
     * Default output path; requestStart overwrites it before each new recording.
     */
    public String videoPath = FileDirs.getDirPath(7) + "local_share_video.mp4";
    /**
     * Guards muxer in pause, resume, stop, broadcastStatus and the start inside onActivityResult.
     */
    public static final Object lock = new Object();
    /**
     * Set by startRecording and cleared by stopRecording; broadcastStatus treats non-null as
     * recording.
     */
    public ScreenRecorder muxer;
    public MediaProjectionManager projectionManager;
    /**
     * Kept after a recording stops, so a later requestStart can skip the consent screen and reuse
     * it.
     */
    public MediaProjection mediaProjection;
    /**
     * Shared by the video and audio encoders; it only logs their prepared and stopped events.
     */
    public static final RecordListener.RecordListenerAdapter encoderListener = new RecordListener.RecordListenerAdapter() {
        @Override
        public void onPrepared(RecordListener encoder) {
            AppLog.verbose(TAG, "onPrepared:encoder=" + encoder);
        }

        @Override
        public void onStopped(RecordListener encoder) {
            AppLog.verbose(TAG, "onStopped:encoder=" + encoder);
        }
    };
    @RequiresApi(api = 21)
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            stopRecording();
        }
    };

    public static ScreenRecordControl getInstance() {
        if (instance == null) {
            instance = new ScreenRecordControl();
        }
        return instance;
    }

    /**
     * Below API 21 projectionManager stays null, and the public entry points return early on those
     * versions.
     */
    public ScreenRecordControl() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        projectionManager = (MediaProjectionManager) AppContext.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        AppLog.verbose(TAG, "onActivityResult:resultCode=" + resultCode + ",data=" + data + ",path=" + videoPath);
        // Only results for RESULT_FIRST_USER, the request code that requestStart passes, are
        // handled.
        if (Activity.RESULT_FIRST_USER != requestCode) return;
        if (Activity.RESULT_OK != resultCode) {
            AppLog.error(TAG, "未通过屏幕录制权限");
            ToastUtils.showRes(2131624174);
            return;
        }
        AppLog.verbose(TAG, "startScreenRecord:sMuxer=" + muxer);
        synchronized (lock) {
            // A recording that is already running is left alone, so a repeated result cannot
            // create a second muxer.
            if (muxer == null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                // new Handler() binds the stop callback to the looper of the thread that calls
                // onActivityResult.
                mediaProjection.registerCallback(projectionCallback, new Handler());
                startRecording();
            }
        }
    }

    public void pause() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        synchronized (lock) {
            // Pausing or resuming with no recording does nothing, but the current state is still
            // broadcast.
            if (muxer != null) {
                muxer.pauseRecording();
            }
        }
        broadcastStatus();
    }

    public void resume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        synchronized (lock) {
            if (muxer != null) {
                muxer.resumeRecording();
            }
        }
        broadcastStatus();
    }

    @RequiresApi(api = 21)
    public void startRecording() {
        // Without a projection nothing starts, and no status is broadcast.
        if (mediaProjection == null) return;
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        AppLog.verbose(TAG, "startRecording:");
        try {
            muxer = new ScreenRecorder(videoPath);
            // Captures at half the screen size, rounded down to an even pixel count; a 1080x2340
            // screen gives 1080/4*2 = 540 by 2340/4*2 = 1170.
            int mWidth = metrics.widthPixels / 4 * 2;
            int mHeight = metrics.heightPixels / 4 * 2;
            //屏幕录制，VirtualDisplay 设置
            ScreenVirtualDisplay mVirtualDisplay = new ScreenVirtualDisplay(muxer, encoderListener, mediaProjection, mWidth, mHeight, mDensity);
            //录音
            RecorderHelper mAudioEncoder = new RecorderHelper(muxer, encoderListener);
            muxer.prepare();
            muxer.startRecording();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error(TAG, "startScreenRecord:");
        }
        // Once the recorder exists, so listeners see that recording is on.
        broadcastStatus();
    }

    public void requestStart(final Fragment fragment, String videoPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showText("Android版本需大于5.0,才支持录屏");
            return;
        }
        this.videoPath = videoPath;
        // A running recording is stopped first, so the new path gets a fresh muxer.
        if (muxer != null) {
            stopRecording();
        }
        PermissionRequests.requestAudioStoragePermission(granted -> {
            if (granted) {
                // The consent screen is shown only when no projection is held; a projection that
                // is already held is reused directly.
                if (mediaProjection == null) {
                    fragment.startActivityForResult(projectionManager.createScreenCaptureIntent(), Activity.RESULT_FIRST_USER);
                } else {
                    startRecording();
                }
            } else {
                AppLog.error(TAG, "未通过屏幕录制、写入文件和录音权限");
                ToastUtils.showRes(2131624174);
            }
        });
    }

    public void stopRecording() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        synchronized (lock) {
            // Stopping while idle does nothing but still broadcasts the state.
            if (muxer != null) {
                muxer.stopRecording();
                muxer = null;
            }
        }
        broadcastStatus();
    }

    @RequiresApi(api = 21)
    public final void broadcastStatus() {
        final boolean isRecording;
        final boolean isPausing;
        // Both flags are read in one locked section, so they describe the same muxer. Idle posts
        // {false, true}, paused posts {true, true} and running posts {true, false}.
        synchronized (lock) {
            isRecording = (muxer != null);
            isPausing = (muxer == null || muxer.isPaused());
        }
        EventBus.get("key_observer_query_status_result", boolean[].class).post(new boolean[]{isRecording, isPausing});
        AppLog.verbose(TAG, "sendBroadcast:isRecording=" + isRecording + ",isPausing=" + isPausing);
    }
}
