// Stand-in for the TRTC live video SDK (not served). Entering a room reports onEnterRoom to the
// listener the app registered; the room relays custom commands between the clouds of this process
// that are in it (a second member is a sub-cloud, as the SDK makes them): a member's commands, and
// whether it publishes video, reach the others through the listeners they registered. Frames go
// only to the local render listener. Nothing is invented.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private static final java.util.Map<Integer, java.util.List<TRTCCloud>> ROOMS = new java.util.HashMap<>();
    private int sequence;
    private boolean publishing;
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
        if (instance != null) {
            instance.leave();
        }
        instance = null;
    }

    /** Another cloud of this process, with its own room membership. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    private synchronized void leave() {
        if (params == null) {
            return;
        }
        java.util.List<TRTCCloud> room = ROOMS.get(params.roomId);
        room.remove(this);
        String userId = params.userId;
        for (TRTCCloud other : room) {
            other.main.post(() -> {
                if (other.listener != null) other.listener.onRemoteUserLeaveRoom(userId, 0);
            });
        }
        params = null;
        publishing = false;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        this.localRenderListener = listener;
    }

    /**
     * Ignored, so no remote frames ever reach a render listener here; the SDK hands each decoded
     * frame of that user to the listener.
     */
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
        publish(true);
        TRTCCloudListener.TRTCVideoRenderListener l = localRenderListener;
        if (l != null && params != null) {
            l.onRenderVideoFrame(params.userId, 0, frame);
        }
    }

    /**
     * Always succeeds here, with the delay clamped to at least 1 ms; the SDK reports a negative
     * error code through onEnterRoom when entering fails, and no signature or app ID is checked.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        leave();
        this.params = params;
        synchronized (TRTCCloud.class) {
            java.util.List<TRTCCloud> room = ROOMS.computeIfAbsent(params.roomId, id -> new java.util.ArrayList<>());
            for (TRTCCloud other : room) {
                String mine = params.userId;
                String theirs = other.params.userId;
                other.main.post(() -> {
                    if (other.listener != null) other.listener.onRemoteUserEnterRoom(mine);
                });
                boolean video = other.publishing;
                main.post(() -> {
                    if (listener != null) listener.onRemoteUserEnterRoom(theirs);
                    if (listener != null && video) listener.onUserVideoAvailable(theirs, true);
                });
            }
            room.add(this);
        }
        final long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        leave();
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

    /**
     * No camera is opened and both arguments are ignored; only video availability is announced,
     * whereas the SDK captures from the camera and renders into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        publish(true);
    }

    public void stopLocalPreview() {
        publish(false);
    }

    /** Tells the room's other members whether this member's video is available. */
    private synchronized void publish(boolean on) {
        if (publishing == on) {
            return;
        }
        publishing = on;
        if (params == null) {
            return;
        }
        String userId = params.userId;
        for (TRTCCloud other : ROOMS.get(params.roomId)) {
            if (other != this) {
                other.main.post(() -> {
                    if (other.listener != null) other.listener.onUserVideoAvailable(userId, on);
                });
            }
        }
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    /** Accepted while in a room, and relayed to its other members; false outside one. */
    public synchronized boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        if (params == null) {
            return false;
        }
        String from = params.userId;
        int seq = ++sequence;
        for (TRTCCloud other : ROOMS.get(params.roomId)) {
            if (other != this) {
                other.main.post(() -> {
                    if (other.listener != null) other.listener.onRecvCustomCmdMsg(from, cmdId, seq, data);
                });
            }
        }
        return true;
    }
}
