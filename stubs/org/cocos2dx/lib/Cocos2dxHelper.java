// Stand-in for the Cocos2d-x engine's Java side (not served): the helper the host wires up.
package org.cocos2dx.lib;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void runOnGLThread(Runnable runnable);
    }

    private static final Set<PreferenceManager.OnActivityResultListener> RESULT_LISTENERS = new LinkedHashSet<>();

    /**
     * Empty; the engine's init keeps the activity and creates music and sound players.
     */
    public static void init(Activity host) {
    }

    public static void setHelperListener(Cocos2dxHelperListener helperListener) {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return RESULT_LISTENERS;
    }
}
