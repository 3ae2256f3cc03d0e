/*
 * Metronome widget. A click toggles start and stop, and while running, a main-looper Handler sends
 * itself message 0 every intervalMillis. Each tick steps beatIndex through the bar, swings the
 * pointer image the other way, and plays a tick or a tock from a two-sound SoundPool, chosen by
 * the Beat types built from the current TimeSignature. setSpeed turns beats per minute into
 * intervalMillis using the signature's beat length, and updateTimeSignature rebuilds the Beat
 * list. stop cancels the pending tick and resets the index and pointer; release also drops the
 * Handler.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image2.AppContext;
import app.image2.DensityUtils;
import app.log.AppLog;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.applibrary.R;

import java.util.ArrayList;
import java.util.List;

public class MetronomeView extends FrameLayout {

    public ImageView pointerImage;

    //存放每分的拍子
    public List<Beat> beats = new ArrayList<>();
    /**
     * Starts at -1 so the first tick's increment lands on beat 0, the downbeat; stop puts it back
     * to -1.
     */
    public int beatIndex = -1;
    /**
     * 1000 ms matches 60 beats per minute when the beat length is 1, as in the default 4/4.
     */
    public int intervalMillis = 1000;
    public boolean running = false;
    public Animation pointerAnimation;
    public boolean pointerLeftToRight = true;
    public Handler tickHandler;

    public MetronomeListener listener;
    public SoundPool soundPool = null;

    /**
     * Key 1 holds the tick sound and key 2 the tock sound, as loaded in loadSounds.
     */
    public SparseIntArray soundIds = new SparseIntArray();

    public MetronomeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MetronomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MetronomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void loadSounds(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }

        if (soundPool == null) {
            return;
        }
        // If soundPool is null, nothing is stored here, so the play methods see fewer than two ids
        // and stay silent.
        soundIds.put(1, soundPool.load(context, R.raw.tick_0, 1));
        soundIds.put(2, soundPool.load(context, R.raw.tock_0, 1));
    }

    public final void initView() {
        setBackgroundResource(R.drawable.metronome_bg);
        setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (running) {
                    stop();
                } else {
                    start();
                }
            }
        });
        // 指针
        pointerImage = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtils.dp2px(18.0F);
        pointerImage.setImageResource(R.drawable.metronome_pointer);
        pointerImage.setLayoutParams(layoutParams);
        addView(pointerImage);

        // beats is already an empty list here because field initializers run before the
        // constructor body calls initView; the default 4/4 also gives setSpeed a beat length to
        // use.
        setTimeSignature(new TimeSignature(4, 4));
        loadSounds(getContext());

        tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A null tickHandler means release has run. This return, and each later early
                // return, skips the reschedule at the end, so the tick chain stops there.
                if (tickHandler == null) {
                    return;
                }
                if (beats == null || timeSignature == null) {
                    return;
                }
                if (msg.what != 0) {
                    return;
                }
                // 拍子列表大小
                int length = beats.size();

                // 下一拍的序号
                beatIndex = ++beatIndex % timeSignature.getBeatsPerBar();

                // 如果没有拍子类型
                if (length == 0 || length < beatIndex) {
                    return;
                }
                // Example in 3/4: beatIndex goes -1, 0, 1, 2, 0, so the beats play tick, tock,
                // tock, tick.
                Beat beat = beats.get(beatIndex);
                // 指针移动动画
                advancePointer();

                // Both TYPE_ACCENTED and TYPE_ACCENTED_SECOND count as accented, so secondary
                // accents also play the tick sound.
                if (beat.isAccented()) {
                    // 播放强拍
                    playTick();
                } else if (beat.isWeak()) {
                    // 播放弱拍
                    playTock();
                }
                // 此为延长一定时间再发送再次执行
                tickHandler.sendEmptyMessageDelayed(0, intervalMillis);
            }
        };
    }

    public boolean isPlaying() {
        return running;
    }

    public void setListener(MetronomeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Removing message 0 cancels the tick already scheduled, so no further sound or swing
        // follows.
        tickHandler.removeMessages(0);
        running = false;
        beatIndex = -1;
        if (listener != null) {
            listener.onPause();
        }
        resetPointer();
    }

    public void release() {
        // After this, tickHandler is null, and start and stop use it unchecked, so the view must
        // not be started, stopped or clicked again.
        stop();
        tickHandler = null;
    }

    public void resetPointer() {
        // The direction goes back to left-to-right so the next start swings the same way as the
        // first.
        pointerLeftToRight = true;
        if (pointerImage != null) {
            pointerImage.clearAnimation();
        }
    }

    public void advancePointer() {
        // Each call flips direction, so consecutive beats swing the pointer back and forth; the
        // duration is set to intervalMillis so that one swing spans one beat.
        if (pointerLeftToRight) {
            // 指针从左向右移动动画
            pointerAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.metronome_pointer_ltr);
            pointerLeftToRight = false;
        } else {
            // 指针从右向左移动动画
            pointerAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.metronome_pointer_rtl);
            pointerLeftToRight = true;
        }
        pointerAnimation.setDuration(intervalMillis);
        if (pointerImage != null) {
            pointerImage.startAnimation(pointerAnimation);
        }
    }

    public void playTick() {
        if (soundPool == null || soundIds.size() < 2) {
            return;
        }
        soundPool.play(soundIds.get(1), 1, 1, 0, 0, 1.0f);
    }

    public void playTock() {
        if (soundPool == null || soundIds.size() < 2) {
            return;
        }
        soundPool.play(soundIds.get(2), 1, 1, 0, 0, 1.0f);
    }

    /**
     * 当前拍子大小
     */
    //是表示总拍子数量的TimeSignature类
    public TimeSignature timeSignature;

    public void updateTimeSignature(int timeSignatureA, int timeSignatureB) {
        // Zero values, or a signature equal to the current one, leave everything unchanged, so the
        // beats list is rebuilt only on a real change. intervalMillis is not recomputed here, so
        // setSpeed has to run again before a new beat unit changes the tempo.
        boolean abort1 = timeSignatureA == 0 || timeSignatureB == 0;
        boolean abort2 = timeSignature.getBeatsPerBar() == timeSignatureA && timeSignature.getBeatUnit() == timeSignatureB;
        if (timeSignature != null && !abort1 && !abort2) {
            AppLog.debug("MetronomeView", "设置拍号:" + timeSignatureA + "/" + timeSignatureB);
            setTimeSignature(new TimeSignature(timeSignatureA, timeSignatureB));
        }
    }


    /**
     * 每分的拍子类型
     */
    private void setTimeSignature(TimeSignature timeSignature) {
        this.timeSignature = timeSignature;
        // The list is rebuilt from scratch, one Beat per beat in the bar.
        beats.clear();

        // 获取每一小节中的拍子数量 如 4,
        int beatsPerBar = timeSignature.getBeatsPerBar();

        // 遍历每一小节的拍子数量
        for (int i = 0; i < beatsPerBar; i++) {
            Beat beat = new Beat();
            // 设置拍子类型
            beat.assignType(timeSignature, i);
            // 把拍子加到每节拍单独的数组中
            beats.add(beat);
        }
    }

    public void start() {
        // 开始后播放声音
        tickHandler.sendEmptyMessage(0);
        running = true;

        if (listener != null) {
            listener.onStart();
        }
        advancePointer();
    }

    /**
     * 每分钟的拍子速度
     *
     * @param speed 每分钟多少拍
     */
    public void setSpeed(int speed) {
        // 设置最小速度30，最大速度210
        if (speed <= 30) {
            speed = 30;
        }

        if (speed >= 210) {
            speed = 210;
        }
        // 单个拍子间隔多少毫秒
        if (timeSignature != null) {
            // 一分钟 60000 毫秒乘以 beatLength 再除以每分钟拍数
            intervalMillis = (int) (timeSignature.getBeatLength() * 60000 / speed);
        }

        if (pointerAnimation != null) {
            // The current pointer animation gets the new interval too.
            pointerAnimation.setDuration(intervalMillis);
        }
    }


    public interface MetronomeListener {
        void onStart();

        void onPause();
    }

    /**
     * 拍子实体类，表示每个拍子大小的类
     */
    public class Beat {
        public static final int TYPE_ACCENTED = 1;
        public static final int TYPE_ACCENTED_SECOND = 2;
        public static final int TYPE_WEAK = 3;
        public int type = TYPE_ACCENTED;

        public boolean isAccented() {
            return this.type == TYPE_ACCENTED || this.type == TYPE_ACCENTED_SECOND;
        }

        /**
         * 是否是弱拍子
         *
         * @return true 是 false 否
         */
        public boolean isWeak() {
            return this.type == TYPE_WEAK;
        }

        /**
         * 按照小节拍子规则分配拍子类型
         *
         * @param timeSignature 节拍     eg 2/4调
         * @param beatIndex     第几拍
         */
        public void assignType(TimeSignature timeSignature, int beatIndex) {
            // 节奏为 4/4拍 为 4
            int timeSignatureB = timeSignature.getBeatUnit();
            // Example 6/8: indexes 0 to 5 get accented, weak, weak, second accent, weak, weak. Any
            // quarter-note signature gets one accent and then only weak beats.
            if (beatIndex == 0) {
                // 第一拍为强拍
                type = TYPE_ACCENTED;
            } else if (timeSignatureB == 4) {
                // 以四分音符为一拍时其余均为弱拍
                type = TYPE_WEAK;
            } else if (beatIndex % 3 == 0) {
                // 如 6/8，每三拍的第一拍为次强拍
                type = TYPE_ACCENTED_SECOND;
            } else {
                // 其他标记为弱拍
                type = TYPE_WEAK;
            }
        }
    }

    public class TimeSignature {
        /**
         * 每小节拍数 Beats Per Bar
         */
        public final int beatsPerBar;

        /**
         * 拍子单位，如 4 表示以四分音符为一拍
         */
        public final int beatUnit;

        public TimeSignature(int beatsPerBar, int beatUnit) {
            this.beatsPerBar = beatsPerBar;
            this.beatUnit = beatUnit;
        }

        public float getBeatLength() {
            // Beat length in quarter notes: unit 4 gives 1, unit 8 gives 0.5, and unit 2 gives 2.
            return 4f / beatUnit;
        }

        public int getBeatsPerBar() {
            return beatsPerBar;
        }

        public int getBeatUnit() {
            return beatUnit;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof TimeSignature) {
                TimeSignature other = (TimeSignature) obj;
                return other.beatsPerBar == this.beatsPerBar && other.beatUnit == this.beatUnit;
            }
            return false;
        }

        @NonNull
        @Override
        public String toString() {
            return beatsPerBar + "/" + beatUnit;
        }
    }
}
