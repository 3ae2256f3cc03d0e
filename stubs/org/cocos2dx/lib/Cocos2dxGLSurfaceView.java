// Stand-in for the Cocos2d-x engine's Java side (not served): the score surface. The engine and
// its GL renderer are not rebuilt; queued engine work runs in order on the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView instance;
    private final Handler engine = new Handler(Looper.getMainLooper());
    /** Whether the surface runs: onResume starts it and onPause stops it. */
    public boolean resumed;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }

    /** Queues work for the engine of the live surface; without one it is dropped. */
    public static void runQueueEvent(Runnable runnable) {
        Cocos2dxGLSurfaceView view = instance;
        if (view != null) {
            view.queueEvent(runnable);
        }
    }

    /**
     * Ignores the renderer; the engine's view hands it to setRenderer.
     */
    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
    }

    @Override
    public void queueEvent(Runnable runnable) {
        engine.post(runnable);
    }

    @Override
    public void onPause() {
        // Only the flag changes; GLSurfaceView's onPause and onResume aren't called.
        resumed = false;
    }

    @Override
    public void onResume() {
        resumed = true;
    }
}
