/*
 * Pushes YUV frames from VisionControl into TRTC as custom video. startCapture registers a
 * callback for 1280x720 frames, and each one is wrapped in a TRTCVideoFrame and sent only while
 * enabled is true.
 */
package app.video;

import cn.zenrevik.piano.control.VisionControl;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 向TRTC传递自定义的视频流
 */
public class CustomVideoSender {

    public final TRTCCloud trtcCloud;
    public RenderThread worker;
    public boolean enabled = false;

    public CustomVideoSender(TRTCCloud trtcCloud) {

        new ArrayBlockingQueue<>(100);
        this.trtcCloud = trtcCloud;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 发送自定义视频流
     */
    public final void sendFrame(int width, int height, byte[] yuvBytes) {
        // A new frame object wraps the caller's byte array on each call; the array is not copied
        // here.
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.pixelFormat = 4;
        frame.bufferType = 2;
        frame.data = yuvBytes;
        frame.width = width;
        frame.height = height;
        frame.timestamp = 0;
        trtcCloud.sendCustomVideoData(frame);
    }

    /** 开启自定义视频采集 */
    public synchronized void startCapture() {

        VisionControl.setYuvCallback((data, width, height) -> {

            // Frames that arrive while disabled are dropped, not buffered.
            if (!enabled) return;

            sendFrame(width, height, data);
        }, 1280, 720);
    }

    /** 停止自定义视频采集 */
    public synchronized void stopCapture() {
        // worker is set to null after work runs, so a second stop does nothing.
        if (worker != null) {
            worker.work();
            worker = null;
        }
    }
}
