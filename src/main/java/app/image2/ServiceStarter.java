package app.image2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts a service, as a foreground service where the system asks for it.
 */
public class ServiceStarter {
    public static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
