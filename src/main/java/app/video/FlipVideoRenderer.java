/*
 * LocalVideoRenderer variant whose mirror flag bypasses the width calculation and adds a
 * full-frame upload after the base half-height draw.
 */
package app.video;

import com.tencent.trtc.TRTCCloudDef;

/**
 * mirror 为 true 时不调整视图宽度，并额外上传整帧数据
 */
public class FlipVideoRenderer extends LocalVideoRenderer {

    public final boolean mirror;

    public FlipVideoRenderer(String userId, int streamType, boolean mirror) {

        super(userId, streamType);
        this.mirror = mirror;
    }

    @Override
    public void calculateSize(int[] size) {
        // With mirror set, size keeps the frame's own width and height.
        if (!mirror) {

            super.calculateSize(size);
        }
    }

    @Override
    public void renderYuvFrame(TRTCCloudDef.TRTCVideoFrame frame) {

        super.renderYuvFrame(frame);

        if (mirror) {
            secondFilter.updateFrame(frame.data, frame.width, frame.height);
        } else {

            super.renderYuvFrame(frame);
        }
    }
}
