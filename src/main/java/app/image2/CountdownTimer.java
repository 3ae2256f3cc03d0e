/*
 * Counts ticks on the main looper with a Runnable that re-posts itself every interval until the
 * count is reached or the timer is cancelled. start resets the count and posts the first tick one
 * interval later. cancel clears running and removes the pending tick, and stop is an alias for it.
 */
package app.image2;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread timer: start(interval, ticks) calls the callback every interval, ticks times;
 * start(interval) ticks until stopped.
 */
public class CountdownTimer {
    public interface Callback {
        void onTick(CountdownTimer timer);
    }

    public interface OnTickListener extends Callback {
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Callback callback;
    public int interval;
    public int total;
    public int value;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            value++;
            // A total of 0 or less means no limit. With total 3, ticks 1 and 2 re-post, tick 3
            // clears running, and three callbacks run in all.
            boolean last = total > 0 && value >= total;
            if (last) {
                // running is cleared before the callback, so isFinished is already true inside the
                // last onTick, and a start called there begins a fresh run.
                running = false;
            } else {
                handler.postDelayed(this, interval);
            }
            callback.onTick(CountdownTimer.this);
        }
    };

    public CountdownTimer(Callback callback) {
        this.callback = callback;
    }

    public void start(int intervalMs, int ticks) {
        // Cancelling first means a second start never leaves two tick chains posted.
        cancel();
        interval = intervalMs;
        total = ticks;
        value = 0;
        running = true;
        handler.postDelayed(tick, intervalMs);
    }

    public void start(int intervalMs) {
        start(intervalMs, 0);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        cancel();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return !running && total > 0 && value >= total;
    }

    /** Ticks still to come: 0 on the last one. */
    public int getRemaining() {
        // For example, total 5 after 2 ticks gives 3.
        return total > 0 ? total - value : 0;
    }

    /** Ticks so far. */
    public int getValue() {
        return value;
    }
}
