/*
 * Holds the application context, the debug flag that every channel's post reads, and the receiver
 * for events broadcast by other processes. setContext has to come before setBroadcast(true),
 * because without a context enabling broadcast silently does nothing.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus.config;

import android.content.Context;
import android.content.IntentFilter;

import cn.brivonix.publiclibrary.helper.liveeventbus.ipc.receiver.LebIpcReceiver;

/**
 * Bus settings: debug logging, and the receiver for events that other processes broadcast.
 */
public class EventBusConfig {
    public Context context;
    public boolean debug;
    public LebIpcReceiver receiver;

    public EventBusConfig setContext(Context context) {
        // Only the application context is kept, so no activity is held; a null argument throws
        // here.
        this.context = context.getApplicationContext();
        return this;
    }

    public EventBusConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public EventBusConfig setBroadcast(boolean broadcast) {
        // The null check on receiver keeps a second enable from registering twice. Setting
        // receiver back to null on disable lets a later enable register a fresh one.
        if (broadcast && receiver == null && context != null) {
            receiver = new LebIpcReceiver();
            context.registerReceiver(receiver, new IntentFilter("intent.action.ACTION_LEB_IPC"));
        } else if (!broadcast && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        return this;
    }
}
