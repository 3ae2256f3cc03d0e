package app.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Microphone audio: 44.1 kHz mono PCM encoded to AAC.
 */
public class RecorderHelper extends RecordListener {
    private static final int RATE = 44100;
    public AudioRecord audio;
    public byte[] buffer;

    public RecorderHelper(ScreenRecorder recorder, RecordListenerAdapter adapter) {
        super(recorder, adapter);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        int size = Math.max(2048, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        buffer = new byte[size];
        audio = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        audio.startRecording();
    }

    @Override
    void feed() {
        int read = audio.read(buffer, 0, buffer.length);
        int index = codec.dequeueInputBuffer(10_000);
        if (index >= 0) {
            ByteBuffer in = codec.getInputBuffer(index);
            int n = Math.max(0, Math.min(read, in.capacity()));
            in.clear();
            in.put(buffer, 0, n);
            codec.queueInputBuffer(index, 0, n, presentationTimeUs(), 0);
        }
    }

    @Override
    void endOfInput() {
        if (audio != null) {
            audio.stop();
            audio.release();
            audio = null;
        }
        int index = codec.dequeueInputBuffer(10_000);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
