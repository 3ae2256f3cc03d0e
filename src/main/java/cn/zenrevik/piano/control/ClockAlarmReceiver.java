/*
 * Handles a fired clock alarm by rescheduling it when it repeats, then starting ClockService with
 * the alarm's label and its sound-or-vibrate setting.
 */
package cn.zenrevik.piano.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ClockAlarmManager;
import app.image2.ServiceStarter;

import cn.zenrevik.piano.service.ClockService;

public class ClockAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        long intervalMillis = intent.getLongExtra("intervalMillis", 0);

        // A non-zero interval means the alarm repeats, so the same intent is set again for now
        // plus the interval; 60000 fires again one minute later. A value of 0, which is also the
        // default when the extra is absent, fires only once.
        if (intervalMillis != 0) {
            ClockAlarmManager.setWindowAlarm(context, System.currentTimeMillis() + intervalMillis, intent);
        }

        String msgLabel = intent.getStringExtra("msgLabel");
        int soundOrVibrator = intent.getIntExtra("soundOrVibrator", 0);

        Intent i = new Intent(context, ClockService.class);
        i.putExtra("msgLabel", msgLabel);
        i.putExtra("soundOrVibrator", soundOrVibrator);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ServiceStarter.start(context, i);
    }

}
