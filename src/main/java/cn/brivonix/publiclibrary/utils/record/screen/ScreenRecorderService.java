/*
 * Runs screen recording on an IntentService worker thread, where each intent's action selects
 * start, stop, pause, resume or a status query. A start intent carries the projection permission
 * result code and the output path. startFromIntent turns these into a MediaProjection, and
 * startRecording then wires a ScreenRecorder to a ScreenVirtualDisplay and a RecorderHelper before
 * preparing and starting it. The recorder is kept in a static field guarded by the static lock, so
 * a start is ignored while a recorder exists, and a stop clears it for the next start. After a
 * start, stop or query, notifyStatus posts a running/paused pair on the event bus.
 */
package cn.brivonix.publiclibrary.utils.record.screen;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.AppContext;
import app.log.AppLog;
import app.recorder.RecorderHelper;
import app.recorder.RecordListener;
import app.recorder.ScreenRecorder;
import app.recorder.ScreenVirtualDisplay;

import java.io.IOException;

/**
 * 负责录屏的服务类
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorderService extends IntentService {

    /**
     * Prefix for every action and extra key, so each one is scoped to this service's class name.
     */
    private static final String PATH_TYPE = "cn.brivonix.publiclibrary.utils.record.screen.ScreenRecorderService.";

    /**
     * 开始录屏
     */
    private static final String ACTION_START = PATH_TYPE + "ACTION_START";
    /**
     * 停止录屏
     */
    private static final String ACTION_STOP = PATH_TYPE + "ACTION_STOP";

    /**
     * 查询录屏状态
     */
    private static final String ACTION_QUERY_STATUS = PATH_TYPE + "ACTION_QUERY_STATUS";

    /**
     * 录屏暂停
     */
    private static final String ACTION_PAUSE = PATH_TYPE + "ACTION_PAUSE";

    /**
     * 从暂停中恢复
     */
    private static final String ACTION_RESUME = PATH_TYPE + "ACTION_RESUME";

    /**
     * Extra key for the output file path, which is passed to the ScreenRecorder constructor.
     */
    private static final String PATH = PATH_TYPE + "PATH";

    /**
     * 获取录屏权限的 结果码
     */
    private static final String EXTRA_RESULT_CODE = PATH_TYPE + "EXTRA_RESULT_CODE";

    /**
     * 投屏根据结果码 获取的录屏对象
     */
    public MediaProjection mediaProjection;

    public MediaProjectionManager projectionManager;

    /**
     * 控制投屏录屏 关键类
     */
    public static ScreenRecorder recorder;

    /**
     * Every method that reads or writes recorder holds this monitor, except startRecording, which
     * startFromIntent calls while already holding it.
     */
    public static final Object lock = new Object();
    //录屏的监听器 ，就是一个空适配器
    public static final RecordListener.RecordListenerAdapter emptyListener = new RecordListener.RecordListenerAdapter() {
        @Override
        public void onPrepared(RecordListener listener) {

        }

        @Override
        public void onStopped(RecordListener listener) {

        }
    };

    public ScreenRecorderService() {
        super("ScreenRecorderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建用于启动屏幕录制的MediaProjectionManager
        projectionManager = (MediaProjectionManager)
                this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

        // Only start, stop and query post a status. Pause and resume post nothing, and an unknown
        // action does nothing.
        final String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            startFromIntent(intent);
            notifyStatus();
        } else if (ACTION_STOP.equals(action)) {
            stopRecording();
            notifyStatus();
        } else if (ACTION_QUERY_STATUS.equals(action)) {
            notifyStatus();
        } else if (ACTION_PAUSE.equals(action)) {
            pauseRecording();
        } else if (ACTION_RESUME.equals(action)) {
            resumeRecording();
        }

    }

    public final void pauseRecording(){
        synchronized (lock) {
            if (recorder != null) {
                recorder.pauseRecording();
            }
        }
    }

    public final void resumeRecording(){
        synchronized (lock) {
            if (recorder != null) {
                recorder.resumeRecording();//恢复录制
            }
        }
    }


    public final void startFromIntent(@NonNull Intent intent) {
        synchronized (lock) {
            // A start that arrives while a recorder already exists is dropped, so at most one
            // recorder is held at a time.
            if (recorder == null) {
                //返回结果码
                final int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
                //获取路径
                final String path = intent.getStringExtra(PATH);
                // 根据结果码，录屏的数据，获取 录屏对象
                mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
                // 开始投屏录屏
                startRecording(path);
            }
        }
    }

    public void startRecording(String pathString) {
        // With no projection, the method returns before creating a recorder, so recorder stays
        // null and notifyStatus reports not running.
        if (mediaProjection == null){
            return;
        }
        // The virtual display gets the full screen width and height in pixels and the screen
        // density.
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        final int density = metrics.densityDpi;
        try {
            final String path = pathString;
            //传入的参数 就是生成录制文件的位置
            recorder = new ScreenRecorder(path);

            // Neither object is stored in a field; both receive the recorder and the no-op
            // listener before prepare and start are called.
            new ScreenVirtualDisplay(recorder, emptyListener, mediaProjection,
                    metrics.widthPixels, metrics.heightPixels, density);
            new RecorderHelper(recorder, emptyListener);
            recorder.prepare();
            recorder.startRecording();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("ScreenRecorderService","startScreenRecord:");
            // A recorder that failed to start is not kept, so a later start is not ignored.
            recorder = null;
        }
    }

    public final void stopRecording() {
        synchronized (lock) {
            if (recorder != null) {
                //停止录制
                recorder.stopRecording();
                // Clearing the field lets the next start intent create a new recorder and makes
                // notifyStatus report stopped.
                recorder = null;
            }
        }
    }

    /**
     * 通知状态
     */
    public final void notifyStatus() {
        final boolean isRunning;
        final boolean isPaused;
        synchronized (lock) {
            isRunning = recorder != null;
            // With no recorder, the pair is {false, true}, so not running counts as paused; an
            // active, unpaused recording posts {true, false}.
            isPaused = recorder == null || recorder.isPaused();
        }

        // Both values are read under the lock but posted outside it, so the bus is never called
        // while the monitor is held.
        EventBus.get("key_observer_query_status_result", boolean[].class)
                .post(new boolean[]{isRunning, isPaused});
    }


}
