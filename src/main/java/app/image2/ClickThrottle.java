/*
 * Shared static throttle keyed by strings the callers choose. isAllowed records the time of each
 * tap it lets through.
 */
package app.image2;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one tap per key through within a short interval.
 */
public class ClickThrottle {
    public static final long INTERVAL = 500;
    public static final Map<String, Long> LAST = new HashMap<>();

    /**
     * Synchronized because the plain HashMap is shared by every caller. A blocked tap does not
     * update the time, so a key opens again 500 ms after its last allowed tap.
     */
    public static synchronized boolean isAllowed(String key) {
        long now = SystemClock.uptimeMillis();
        Long last = LAST.get(key);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        LAST.put(key, now);
        return true;
    }
}
