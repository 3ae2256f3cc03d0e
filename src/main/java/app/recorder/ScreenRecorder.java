package app.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A recording to an mp4 file: the muxer starts once every encoder has given its format, and is
 * closed when every encoder has stopped.
 */
public class ScreenRecorder {
    public final MediaMuxer muxer;
    public final List<RecordListener> encoders = new ArrayList<>();
    public int tracks;
    public int stopped;
    public boolean muxing;
    public boolean paused;

    public ScreenRecorder(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(RecordListener encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (RecordListener encoder : encoders) {
            encoder.prepare();
            encoder.adapter.onPrepared(encoder);
        }
    }

    public void startRecording() {
        for (RecordListener encoder : encoders) {
            encoder.start();
        }
    }

    public void stopRecording() {
        for (RecordListener encoder : encoders) {
            encoder.stop();
        }
    }

    public synchronized void pauseRecording() {
        paused = true;
        for (RecordListener encoder : encoders) {
            encoder.pause();
        }
    }

    public synchronized void resumeRecording() {
        paused = false;
        for (RecordListener encoder : encoders) {
            encoder.resume();
        }
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        if (++tracks == encoders.size()) {
            muxer.start();
            muxing = true;
            notifyAll();
        }
        return track;
    }

    synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxing) {
            muxer.writeSampleData(track, data, info);
        }
    }

    synchronized void encoderStopped(RecordListener encoder) {
        if (++stopped == encoders.size()) {
            if (muxing) {
                muxer.stop();
            }
            muxer.release();
            muxing = false;
        }
    }
}
