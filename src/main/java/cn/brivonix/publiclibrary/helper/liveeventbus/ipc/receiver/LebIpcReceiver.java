/*
 * Broadcast receiver that turns an event-bus broadcast from another process into a local post. It
 * accepts one action, decodes the payload with its IpcDecoder, and posts the result to the
 * EventBus channel named by the key extra.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus.ipc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode.DecodeException;
import cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode.IntentValueDecoder;
import cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode.IpcDecoder;

/**
 * Receiving data sent from the other process
 */
public class LebIpcReceiver extends BroadcastReceiver {
    public IpcDecoder ipcHandler;

    public LebIpcReceiver() {
        this.ipcHandler = new IntentValueDecoder();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"intent.action.ACTION_LEB_IPC".equals(intent.getAction())) return;
        String key = intent.getStringExtra("key");
        try {
            // Decoding runs before the key check, so an intent with no key is decoded and then
            // dropped. A DecodeException is logged and nothing is posted.
            Object object = ipcHandler.decode(intent);
            if (key != null){
                EventBus.get(key).post(object);
            }
        } catch (DecodeException e) {
            e.printStackTrace();
        }
    }
}
