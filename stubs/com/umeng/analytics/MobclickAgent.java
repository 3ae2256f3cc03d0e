// Stand-in for the Umeng analytics SDK (not served): profile sign-in and sign-off are only
// remembered and logged; nothing is sent anywhere.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static String profile;

    public static void onProfileSignIn(String uid) {
        profile = uid;
        Log.d("MobclickAgent", "profile sign-in " + uid);
    }

    public static void onProfileSignOff() {
        Log.d("MobclickAgent", "profile sign-off " + profile);
        profile = null;
    }
}
