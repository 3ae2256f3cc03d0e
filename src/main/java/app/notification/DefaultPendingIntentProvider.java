/*
 * Maps request ids to PendingIntents: only 263072, the id NotificationHelper passes, yields one,
 * which opens EntryActivity with FLAG_UPDATE_CURRENT; every other id returns null.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.piano.EntryActivity;

/**
 * A factory for creating PendingIntent based requests.
 */
public class DefaultPendingIntentProvider implements PendingIntentProvider {

    @Override
    public PendingIntent createPendingIntent(int id, Context context) {
        switch (id) {
            case 263072:
                return PendingIntent.getActivity(context, 0, new Intent(context, EntryActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            default:
                return null;
        }
    }
}
