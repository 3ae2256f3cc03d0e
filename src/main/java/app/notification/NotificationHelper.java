/*
 * Builds a notification and moves a Service into the foreground with it. showForeground passes
 * through to showForegroundWithText, which puts default texts in place of an empty title, content
 * or ticker. buildNotification then takes a content intent from DefaultPendingIntentProvider and
 * picks sound and vibration by level. On Android O and above, applyChannel attaches a channel
 * created per level. The service is started in the foreground under a fixed notification id.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.image2.AppContext;
import app.core.ResourcePlayer;

import com.umeng.umzid.R;

/**
 * Helper class to show foreground notifications.
 */
public class NotificationHelper {

    public final Context context;
    public final PendingIntentProvider intentProvider;

    public static NotificationHelper instance;

    /**
     * Lazy and unsynchronized, so two threads calling at the same moment can each build an
     * instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public NotificationHelper() {
        this.intentProvider = new DefaultPendingIntentProvider();
        this.context = AppContext.getContext();
    }

    /**
     * 显示通知
     */
    public void showForeground(Service service, String title, int level) {
        // Content and ticker are null, so both fall back to their default texts.
        showForegroundWithText(service, title, null, null, level);
    }

    /**
     * 显示通知
     */
    public void showForegroundWithText(Service service, String title, String content, String ticker, int level) {
        if (service == null) {
            return;
        }

        if (TextUtils.isEmpty(ticker)) {
            // The default ticker is the same text as the default title, a reminder that it is
            // piano practice time.
            ticker = "小朋友，练琴时间到了哦~";
        }

        Notification notification = buildNotification(
                TextUtils.isEmpty(title) ? "小朋友，练琴时间到了哦~" : title,
                TextUtils.isEmpty(content) ? "跟我以前练琴吧" : content,
                ticker,
                level);

        if (notification == null) {
            return;
        }

        try {
            // Every call uses the same id, so a later call replaces this service's earlier
            // notification. Any Throwable from startForeground is only printed, and the caller is
            // not told it failed.
            service.startForeground(395011, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final Notification buildNotification(final String title, final String message, final String ticker, int level) {
        // With id 263072 the intent opens EntryActivity, so tapping the notification opens that
        // screen.
        PendingIntent pendingIntent = intentProvider
                .createPendingIntent(263072, context);

        // The builder starts with the package name as its channel id; on Android O and above,
        // applyChannel replaces it with the per-level id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(ticker)
                .setContentIntent(pendingIntent);

        // The pattern alternates off and on times in milliseconds: wait 0, vibrate 100, pause 200,
        // vibrate 500.
        long[] vibrate = new long[]{0, 100, 200, 500};
        // Level 1 vibrates, 2 adds the default notification sound, and 0 plays only ResourcePlayer
        // audio 31; other levels set neither. The channel gets the same sound and vibration.
        Uri sound = null;
        long[] vibration = null;
        switch (level) {
            case 1:
                vibration = vibrate;
                break;
            case 2:
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                vibration = vibrate;
                break;
            case 0:
                // Level 0 plays audio 31, taking its address from ResourcePlayer and parsing it as
                // a Uri.
                sound = Uri.parse(ResourcePlayer.getAudioUrl(31));
                break;
            default:
                break;
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (vibration != null) {
            builder.setVibrate(vibration);
        }
        applyChannel(builder, level, sound, vibration);

        return builder.build();
    }

    public static void applyChannel(NotificationCompat.Builder builder, int level, Uri sound, long[] vibration) {
        // On Android O and above the channel, not the builder, decides sound and vibration, so
        // each level has a channel of its own with the level's sound and vibration.
        if (AppContext.isAndroidOOrAbove()) {
            // Below Android O no channel is created, and the sound and vibration set on the
            // builder apply directly.
            String channelId = createChannel(AppContext.getContext(), level, sound, vibration);
            builder.setChannelId(channelId);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String createChannel(Context context, int level, Uri sound, long[] vibration) {
        // The package name and the level make the channel id.
        String packagename = context.getPackageName() + "." + level;
        // Example: for level 2 the id is the package name followed by .2, and every level's
        // channel shows the app name.
        String appname = context.getString(R.string.app_name);
        NotificationChannel channel = new NotificationChannel(packagename, appname,
                level >= 0 && level <= 2 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.setVibrationPattern(vibration);
        // Android ignores new sound or vibration settings for an existing channel id, so changes
        // made here reach only channels not yet created on the device.
        channel.enableVibration(vibration != null);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        return packagename;
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
