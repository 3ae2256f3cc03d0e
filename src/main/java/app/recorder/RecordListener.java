package app.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.io.IOException;

/**
 * One encoder of a recording (screen video or microphone audio). It drains its codec on its own
 * thread into the recorder's muxer, and tells the adapter when it is prepared and stopped.
 */
public abstract class RecordListener {
    /** Told when an encoder is ready and when it has stopped. */
    public interface RecordListenerAdapter {
        void onPrepared(RecordListener encoder);

        void onStopped(RecordListener encoder);
    }

    protected final ScreenRecorder recorder;
    protected final RecordListenerAdapter adapter;
    protected MediaCodec codec;
    protected volatile boolean running;
    protected volatile boolean paused;
    public int track = -1;
    public long pausedTotalUs;
    public long pauseStartUs;
    public Thread thread;

    protected RecordListener(ScreenRecorder recorder, RecordListenerAdapter adapter) {
        this.recorder = recorder;
        this.adapter = adapter;
        recorder.addEncoder(this);
    }

    abstract void prepare() throws IOException;

    /** Feeds the codec; runs on the encoder thread until stopped. */
    abstract void feed();

    /** Ends the input once stopped, on the encoder thread. */
    abstract void endOfInput();

    void start() {
        running = true;
        thread = new Thread(() -> {
            while (running) {
                if (!paused) {
                    feed();
                }
                drain(false);
            }
            endOfInput();
            drain(true);
            release();
        }, getClass().getSimpleName());
        thread.start();
    }

    void stop() {
        running = false;
    }

    void pause() {
        paused = true;
        pauseStartUs = System.nanoTime() / 1000;
    }

    void resume() {
        pausedTotalUs += System.nanoTime() / 1000 - pauseStartUs;
        paused = false;
    }

    /** Presentation time with the paused spans taken out. */
    long presentationTimeUs() {
        return System.nanoTime() / 1000 - pausedTotalUs;
    }

    public void drain(boolean endOfStream) {
        if (codec == null) {
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 10_000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                track = recorder.addTrack(format);
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size > 0 && track >= 0 && data != null && !paused) {
                    recorder.writeSample(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    public void release() {
        try {
            codec.stop();
            codec.release();
        } catch (RuntimeException ignored) {
        }
        codec = null;
        recorder.encoderStopped(this);
        adapter.onStopped(this);
    }
}
