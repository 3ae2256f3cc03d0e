package app.notification;

import android.app.PendingIntent;
import android.content.Context;

/**
 * A factory for creating PendingIntent based requests.
 */
public interface PendingIntentProvider {

    /**
     * Callers pass a request id; the default provider returns null for any id it does not know.
     */
    PendingIntent createPendingIntent(int id, Context context);
}
