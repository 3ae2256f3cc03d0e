// Stand-in for the MiPush SDK (not served): the receiver the SDK calls. A broadcast with the
// action com.xiaomi.mipush.RECEIVE_MESSAGE carries a MiPushMessage (extra "message") and the
// extra "clicked" for a tapped notification, or a MiPushCommandMessage (extra "command").
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        Object command = intent.getSerializableExtra("command");
        if (message instanceof MiPushMessage) {
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            }
        } else if (command instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) command);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
