/*
 * Reads the event value from the broadcast's "value" extra and fails with DecodeException when the
 * extra is absent.
 */
package cn.brivonix.publiclibrary.helper.liveeventbus.ipc.decode;

import android.content.Intent;
import android.os.Bundle;

/**
 * The value travels as the extra "value" of the broadcast (any type a Bundle carries).
 */
public class IntentValueDecoder implements IpcDecoder {
    @Override
    public Object decode(Intent intent) throws DecodeException {
        Bundle extras = intent.getExtras();
        // An extra that is present but holds null passes this check, because containsKey is true
        // for it, and it decodes to null.
        if (extras == null || !extras.containsKey("value")) {
            throw new DecodeException("no value in " + intent);
        }
        return extras.get("value");
    }
}
