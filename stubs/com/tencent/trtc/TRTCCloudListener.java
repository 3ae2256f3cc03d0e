// Stand-in for the TRTC live video SDK (not served): the callbacks the app overrides.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
    }

    public void onMissCustomCmdMsg(String userId, int cmdId, int errCode, int missed) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}
