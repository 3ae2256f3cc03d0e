package app.recorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.io.IOException;

/**
 * Screen video: the projection draws into the input surface of an H.264 encoder.
 */
public class ScreenVirtualDisplay extends RecordListener {
    public final MediaProjection projection;
    public final int width;
    public final int height;
    public final int density;
    public VirtualDisplay display;
    public Surface input;

    public ScreenVirtualDisplay(ScreenRecorder recorder, RecordListenerAdapter adapter, MediaProjection projection,
                                int width, int height, int density) {
        super(recorder, adapter);
        this.projection = projection;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        input = codec.createInputSurface();
        codec.start();
        display = projection.createVirtualDisplay("ScreenRecorder", width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, input, null, null);
    }

    @Override
    void feed() {
        // The virtual display feeds the input surface by itself.
    }

    @Override
    void endOfInput() {
        if (display != null) {
            display.release();
        }
        if (codec != null) {
            codec.signalEndOfInputStream();
        }
    }
}
