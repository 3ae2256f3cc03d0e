/*
 * Runs the Cocos2d-x OpenGL ES view from an ordinary activity through one shared controller that
 * the activity drives. init loads the native library named in the app's manifest metadata,
 * captures the GL context attributes and binds Cocos2dxHelper to the activity. It must run before
 * setSurfaceView, which reads those attributes to configure the view. The activity then forwards
 * onResume, onPause, window focus and activity results. The view and helper resume only when not
 * paused, focused, unlocked and awake, and audio-focus listening follows the paused flag.
 */
package cn.zenrevik.piano.control;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import app.image2.AppContext;
import app.log.AppLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxAudioFocusManager;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class Cocos2dxViewCountrol {

    public static final String TAG = "Cocos2dxViewCountrol";

    /**
     * 获取设备是否处于休眠模式
     */
    public static boolean isDeviceAsleep() {
        // The service is looked up through the application context, so this check works without an
        // activity.
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            // if we can't get a reference to the PowerManager, assume that the device is awake
            return false;
        }
        // From API 20 onwards, PowerManager isScreenOn() has been deprecated in favour of isInteractive()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return !pm.isInteractive();
        }
        //noinspection deprecation
        return !pm.isScreenOn();
    }

    /**
     * 获取设备是否处于锁屏模式
     */
    public static boolean isDeviceLocked() {
        // True while the keyguard restricts input, which resumeIfHasFocus treats as a reason not
        // to resume rendering.
        KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public static Cocos2dxViewCountrol instance = null;

    /**
     * Created lazily on first call and then reused, so every caller shares the same paused, focus
     * and surface state.
     */
    public static Cocos2dxViewCountrol getInstance() {
        if (null == instance) {
            instance = new Cocos2dxViewCountrol();
        }
        return instance;
    }

    public Context mContext;

    // Control whether the OpenGL ES view is paused
    public boolean paused;
    public boolean gainAudioFocus;
    public Cocos2dxGLSurfaceView mGLSurfaceView;
    public int[] mGLContextAttrs;
    public boolean hasFocus;

    public Cocos2dxViewCountrol() {
        mGLContextAttrs = null;
        // Starts paused so that setHasFocus cannot resume anything before the first onResume.
        paused = true;
        gainAudioFocus = false;
        hasFocus = false;
        mContext = AppContext.getContext();
    }

    public void init(Activity activity) {

        // 加载原生库
        onLoadNativeLibraries();

        // Attributes are captured only once; later init calls keep the first array.
        if (mGLContextAttrs == null) {
            this.mGLContextAttrs = Cocos2dxActivity.getGLContextAttrs();
        }

        Cocos2dxActivity.setContext(activity);
        Cocos2dxHelper.init(activity);
        // Cocos2dxHelper sends GL-thread work and dialog requests through this listener. Runnables
        // are queued onto the current surface view and are dropped while no view is set, and
        // dialog requests are ignored.
        Cocos2dxHelper.setHelperListener(new Cocos2dxHelper.Cocos2dxHelperListener() {
            @Override
            public void runOnGLThread(Runnable r) {
                if (mGLSurfaceView != null) {
                    mGLSurfaceView.queueEvent(r);
                }
            }

            @Override
            public void showDialog(String title, String content) {

            }

        });
    }

    // 加载原生库
    private void onLoadNativeLibraries() {
        try {
            // The library name comes from the android.app.lib_name meta-data entry. Any exception,
            // including a missing metadata bundle, is printed and swallowed, so init carries on
            // without the library.
            ApplicationInfo ai = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");
            if (libName != null) {
                System.loadLibrary(libName);
            } else {
                AppLog.error(TAG, "android.app.lib_name  为null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取OpenGlES的Activity结果监听
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the result to every listener registered with Cocos2dxHelper.
        for (android.preference.PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        // Once the view is dropped, onPause and resumeIfHasFocus return early until setSurfaceView
        // is called again.
        mGLSurfaceView = null;
    }

    public void onPause() {
        AppLog.debug(TAG, "onPause() " + (mGLSurfaceView == null));

        // Without a view this returns before setting paused, so the flag keeps whatever value it
        // had.
        if (mGLSurfaceView == null) {
            return;
        }

        // Audio focus is released only if it was registered, which mirrors the registration in
        // onResume.
        paused = true;
        if (gainAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(mContext);
        }
        Cocos2dxHelper.onPause();
        mGLSurfaceView.onPause();
    }

    public void onResume() {
        AppLog.debug(TAG, "onResume()");

        // Unlike onPause, this runs even without a view; the actual resume is then skipped inside
        // resumeIfHasFocus.
        paused = false;
        if (gainAudioFocus) {
            Cocos2dxAudioFocusManager.registerAudioFocusListener(mContext);
        }
        resumeIfHasFocus();
    }

    /**
     * 视图得到焦点
     */
    public void setHasFocus(boolean hasFocus) {
        // Focus changes are recorded even while paused, so the next onResume sees the latest
        // value.
        this.hasFocus = hasFocus;
        // Focus comes after onResume, so gaining it resumes a view that is not paused
        // (resumeIfHasFocus checks the focus).
        if (!paused) {
            resumeIfHasFocus();
        }
    }

    private void resumeIfHasFocus() {

        if (null == mGLSurfaceView) {
            return;
        }

        // Despite its name, this is true only when the device is neither locked nor asleep, and
        // rendering resumes only in that case.
        boolean isDeviceSleep = !Cocos2dxViewCountrol.isDeviceLocked() && !Cocos2dxViewCountrol.isDeviceAsleep();
        if (hasFocus && isDeviceSleep) {
            Cocos2dxHelper.onResume();
            mGLSurfaceView.onResume();
        }
    }

    public void setEnableAudioFocusGain(boolean audioFocusGain) {
        // Only a real change acts. While running, the listener is registered or unregistered at
        // once; while paused, only the flag changes and onResume does the registering later.
        if (this.gainAudioFocus != audioFocusGain) {

            if (!paused) {
                if (audioFocusGain) {
                    Cocos2dxAudioFocusManager.registerAudioFocusListener(mContext);
                } else {
                    Cocos2dxAudioFocusManager.unregisterAudioFocusListener(mContext);
                }
            }
            this.gainAudioFocus = audioFocusGain;
        }
    }

    public void setSurfaceView(Cocos2dxGLSurfaceView mGLSurfaceView) {
        // The array is filled by init, so this must be called after it. Index 3 is the alpha size,
        // and any alpha bits make the surface translucent.
        if (mGLContextAttrs[3] > 0) {
            mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        mGLSurfaceView.setEGLConfigChooser(new ConfigChooser(mGLContextAttrs));

        // Keeping the EGL context across pauses avoids losing GL resources each time onPause is
        // called.
        mGLSurfaceView.setPreserveEGLContextOnPause(true);

        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        this.mGLSurfaceView = mGLSurfaceView;
    }

    /**
     * ===========================================================
     * 内部类
     * ===========================================================
     */
    public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        /**
         * Seven entries in order: red, green, blue, alpha, depth and stencil sizes, then the
         * sample count.
         */
        public int[] attribs;

        public ConfigChooser(int[] attribs) {
            this.attribs = attribs;
        }

        /**
         * Asks EGL for at most one match and returns null when the call fails or nothing matches.
         */
        public final EGLConfig chooseFromAttribs(EGL10 egl, EGLDisplay display, int[] attribs) {
            EGLConfig[] result = new EGLConfig[1];
            int[] numConfig = new int[1];
            if (egl.eglChooseConfig(display, attribs, result, 1, numConfig) && numConfig[0] > 0) {
                return result[0];
            }
            return null;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Requests go from strict to loose. First the exact attributes. Then depth 24 or more
            // is capped at 16, so 24 becomes 16 while 16 stays 16. Then multisampling is also
            // dropped. Last comes any config with renderable type 4.
            int[][] attribList = new int[][]{
                    new int[]{
                            EGL10.EGL_RED_SIZE, attribs[0],
                            EGL10.EGL_GREEN_SIZE, attribs[1],
                            EGL10.EGL_BLUE_SIZE, attribs[2],
                            EGL10.EGL_ALPHA_SIZE, attribs[3],
                            EGL10.EGL_DEPTH_SIZE, attribs[4],
                            EGL10.EGL_STENCIL_SIZE, attribs[5],
                            EGL10.EGL_SAMPLE_BUFFERS, attribs[6] > 0 ? 1 : 0,
                            EGL10.EGL_SAMPLES, attribs[6],
                            EGL10.EGL_RENDERABLE_TYPE, 4,
                            EGL10.EGL_NONE
                    },
                    new int[]{
                            EGL10.EGL_RED_SIZE, attribs[0],
                            EGL10.EGL_GREEN_SIZE, attribs[1],
                            EGL10.EGL_BLUE_SIZE, attribs[2],
                            EGL10.EGL_ALPHA_SIZE, attribs[3],
                            EGL10.EGL_DEPTH_SIZE, attribs[4] >= 24 ? 16 : attribs[4],
                            EGL10.EGL_STENCIL_SIZE, attribs[5],
                            EGL10.EGL_SAMPLE_BUFFERS, attribs[6] > 0 ? 1 : 0,
                            EGL10.EGL_SAMPLES, attribs[6],
                            EGL10.EGL_RENDERABLE_TYPE, 4,
                            EGL10.EGL_NONE
                    },
                    new int[]{
                            EGL10.EGL_RED_SIZE, attribs[0],
                            EGL10.EGL_GREEN_SIZE, attribs[1],
                            EGL10.EGL_BLUE_SIZE, attribs[2],
                            EGL10.EGL_ALPHA_SIZE, attribs[3],
                            EGL10.EGL_DEPTH_SIZE, attribs[4] >= 24 ? 16 : attribs[4],
                            EGL10.EGL_STENCIL_SIZE, attribs[5],
                            EGL10.EGL_SAMPLE_BUFFERS, 0,
                            EGL10.EGL_SAMPLES, 0,
                            EGL10.EGL_RENDERABLE_TYPE, 4,
                            EGL10.EGL_NONE
                    },
                    new int[]{EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE}
            };
            // The first set that yields a config wins, so earlier entries take priority.
            for (int[] configAttribs : attribList) {
                EGLConfig config = chooseFromAttribs(egl, display, configAttribs);
                if (config != null) {
                    return config;
                }
            }
            // Reached only when even the minimal request fails; null is then returned to the
            // surface view.
            AppLog.error(TAG, "Can not select an EGLConfig for rendering.");
            return null;
        }
    }

}
