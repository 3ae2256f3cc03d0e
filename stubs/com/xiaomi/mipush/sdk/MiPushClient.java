// Stand-in for the MiPush SDK (not served): registration and aliases are kept on this device
// only; no push server is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> ALIASES = new LinkedHashSet<>();
    private static String appId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        Logger.log("registerPush " + id);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(ALIASES);
    }

    /**
     * Nothing is reported back, so onCommandResult never hears of this alias, whereas MiPush
     * reports the result there.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        ALIASES.add(alias);
        Logger.log("setAlias " + alias + " for " + appId);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        ALIASES.remove(alias);
        Logger.log("unsetAlias " + alias);
    }
}
