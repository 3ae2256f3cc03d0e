// Stand-in for the Cocos2d-x engine's Java side (not served): the GL context attributes the
// engine asks for (r, g, b, a, depth, stencil, samples); the host activity is handed to it.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike the engine's Cocos2dxActivity, which is an Activity, this is a plain holder of static
 * calls.
 */
public class Cocos2dxActivity {
    public static int[] getGLContextAttrs() {
        return new int[]{8, 8, 8, 8, 24, 8, 0};
    }

    public static void setContext(Activity activity) {
    }
}
