package cn.zenrevik.piano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.notification.NotificationHelper;

/**
 * Started-only service that raises a foreground notification from the extras of each start intent.
 */
public class ClockService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An absent msgLabel gives null, and an absent soundOrVibrator gives 0. A restart by the
        // system brings no intent, and no alarm to show.
        if (intent != null) {
            NotificationHelper.getInstance().showForeground(this, intent.getStringExtra("msgLabel"), intent.getIntExtra("soundOrVibrator", 0));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
