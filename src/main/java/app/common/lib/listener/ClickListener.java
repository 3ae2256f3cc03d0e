/*
 * Wraps View.OnClickListener so subclasses implement onViewClick, and taps within 500 ms of the
 * last accepted one are dropped.
 */
package app.common.lib.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a repeat tap within a short interval, then calls onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {
    public static final long INTERVAL = 500;
    /**
     * Starting at minus the interval lets the first tap through even shortly after boot, when
     * uptimeMillis is still small.
     */
    public long lastClick = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
