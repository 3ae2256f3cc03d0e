// Stand-in for the TRTC live video SDK (not served). Entering a room reports onEnterRoom to the
// listener the app registered; custom commands and custom video are handed to the room, which
// here has no other member, so they go nowhere. A peer's commands and frames reach the app only
// through the listeners it registered (as the SDK would deliver them). Nothing is invented.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    private TRTCCloudDef.TRTCParams params;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        this.localRenderListener = listener;
    }

    public void setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    /** A custom frame is also what the local render listener shows. */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        TRTCCloudListener.TRTCVideoRenderListener l = localRenderListener;
        if (l != null && params != null) {
            l.onRenderVideoFrame(params.userId, 0, frame);
        }
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        final long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        params = null;
        main.post(() -> {
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    /** Accepted while in a room; false outside one. */
    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        return params != null;
    }
}
