/*
 * Java bridge to the native music score player. The run-prefixed methods wrap the native playback,
 * setting and score calls in runnables and hand them to Cocos2dxGLSurfaceView.runQueueEvent, so
 * the native code runs on the GL thread rather than the caller's. A few wrappers first clamp or
 * remap their argument. The native methods without a wrapper, such as getters and callback
 * setters, run on whatever thread calls them. The nested interfaces are the listener types those
 * native methods accept.
 */
package cn.zenrevik.piano.control;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MusicScenePlayer {

    public static void runPlayerStop() {
        // The native call is not made here but inside the queued lambda; the runQueueEvent call
        // itself returns straight away.
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.playerStop());
    }

    public static void runPlayerPause() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.playerPause());
    }

    public static void runPlayerResume() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.playerResume());
    }

    public static void runPlayerRestart() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.playerRestart());
    }

    public static void runPlayerPlay() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.playerPlay());
    }

    public static void runSetKeyboardType(int keyboardType) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> {
            // Values above 1 become 1, and smaller values, including negatives, pass through
            // unchanged: 3 becomes 1, 0 stays 0 and -1 stays -1.
            if (keyboardType > 1) {
                //错误的值改成1
                MusicScenePlayer.setKeyboardType(1);
            } else {
                MusicScenePlayer.setKeyboardType(keyboardType);
            }
        });
    }

    public static void runSetHand(int hand) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> {
            // Accepts 1 to 3 and passes one less, so 1 becomes 0 and 3 becomes 2. Zero, negatives
            // and values above 3 all become 2.
            if (hand <= 0) {
                MusicScenePlayer.setHand(2);
            } else if (hand > 3) {
                MusicScenePlayer.setHand(2);
            } else {
                MusicScenePlayer.setHand(hand - 1);
            }
        });
    }

    public static void runSetMode(int mode) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> {
            // The mode is passed on as is, with no range check.
            MusicScenePlayer.setMode(mode);
        });
    }

    public static void runSetTempo(int tempo) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.setTempo(tempo));
    }

    public static void runSetPitchTimeout(int timeout) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.setPitchTimeout(timeout));
    }

    public static void runSetErrors(String errorStr) {
        // The boolean result of the native call is discarded, as in every queued wrapper for a
        // native method that returns a value.
        Cocos2dxGLSurfaceView.runQueueEvent(() -> {
            MusicScenePlayer.setErrors(errorStr);
        });
    }

    public static void runHideScore() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.hideScore());
    }

    public static void runShowScore(String musicFilePath) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.showScore(musicFilePath));
    }

    public static void runStartSelectMeasure() {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.startSelectMeasure());
    }

    /**
     * The listener is handed to the native method on the GL thread; the wrapper does not call it
     * itself.
     */
    public static void runStopSelectMeasure(ISelectedMeasuresListener listener) {
        Cocos2dxGLSurfaceView.runQueueEvent(() -> MusicScenePlayer.stopSelectMeasure(listener));
    }

    /*
     * 播放
     */
    public static native void playerPlay();

    /*
     * 恢复
     */
    public static native void playerResume();

    /*
     * 停止
     */
    public static native void playerStop();

    /*
     * 暂停
     */
    public static native void playerPause();

    /*
     * 重新开始
     */
    public static native void playerRestart();

    /**
     * 设置键盘类型
     */
    public static native void setKeyboardType(int keyboardType);

    /*
     * 设置左右手配置
     */
    public static native void setHand(int hand);

    /*
     * 设置play模式
     */
    public static native void setMode(int mode);

    /*
     * 设置速度
     */
    public static native void setTempo(int tempo);

    /*
     * 设置错误等待超时
     */
    public static native void setPitchTimeout(int timeout);

    /*
     * 设置错误
     */
    public static native boolean setErrors(String errorStr);

    /**
     * Has no queued wrapper, so callers invoke it on their own thread.
     */
    public static native void setChapters(int start, int end);

    /**
     * 隐藏乐谱
     */
    public static native boolean hideScore();

    /**
     * 显示乐谱
     */
    public static native boolean showScore(String musicFilePath);

    /*
     * 开始框选小节（要先展示乐谱）
     */
    public static native boolean startSelectMeasure();

    /*
     * 停止框选小节（要先展示乐谱）
     */
    public static native boolean stopSelectMeasure(ISelectedMeasuresListener listener);

    /**
     * 获取时间签名
     */
    public static native int[] getTimeSignature();

    /**
     * 获取静默拍数
     */
    public static native int getSilentBeats();

    public static native int getCurrentPlayMeasure();

    /*
     * 获取选中的播放小节
     */
    public static native void getSelectedPlayMeasures(ISelectedMeasuresListener listener);

    /**
     * 设置播放结束的回调接口
     */
    public static native void setPlayEndCallBack(IPlayEndListener playEndListener);

    /**
     * 设置节奏错误的监听
     */
    public static native void setRhythmErrorCallback(IRhythmErrorCallback rhythmErrorCallback);

    /**
     * 设置节奏错误暂停的监听
     */
    public static native void setRhythmErrorPauseCallback(IRhythmErrorPauseCallback rhythmErrorPauseCallback);

    /**
     * 设置拍号的监听
     */
    public static native void setTimeSignatureCallBack(ITimeSignatureListener timeSignatureListener);

    /**
     * 获取当前拍信息
     */
    public static native void getBeatsInfo(IGetBeatsInfoListener listener);


    /**
     * ===========================================================
     * 监听接口
     * ===========================================================
     */
    public interface IRhythmErrorCallback {
        void rhythmCallback(int paramInt);
    }

    public interface IRhythmErrorPauseCallback {
        void errorPause(boolean pause, int errorBeats);
    }

    public interface IPlayEndListener {
        void playEnd(int type, String msg);
    }

    public interface ITimeSignatureListener {
        void timeSignature(int upper, int lower);
    }

    public interface IGetBeatsInfoListener {
        void getBeatsInfoCallback(int totalbeats, int beats, int measures, int ticks);
    }

    public interface ISelectedMeasuresListener {
        void selectedMeasuresCallback(int start, int end);
    }

}
