/*
 * Static holder for the application context, a weak reference to the current activity, a
 * main-looper Handler and one shared Gson, plus screen values that other code fills. init should
 * run early to store the context and read the version name; until then, getContext asks
 * GlobalApplication on every call. get, getInstance, runOnMainThread and the two Gson getters are
 * aliases for the same calls.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import cn.brivonix.publiclibrary.global.GlobalApplication;

/**
 * Global context, main-thread access and shared values. Before any activity it falls back to
 * GlobalApplication's context, so static initialisers can use it.
 */
public class AppContext {
    public static int screenWidth;
    public static int screenHeight;
    public static int imageSize;
    public static String versionName = "";

    public static Context context;
    /**
     * Weak, so a finished activity can be collected. getCurrentActivity returns null once it has
     * been, or before any attach.
     */
    public static WeakReference<Activity> current = new WeakReference<>(null);
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Gson gson = new Gson();

    public static Context getContext() {
        return context != null ? context : GlobalApplication.getAppContext();
    }

    public static Context get() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static void init() {
        context = GlobalApplication.getAppContext();
        try {
            // Any failure, including a null context, leaves versionName at its empty default.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
    }

    public static void attach(Activity activity) {
        // Replaces the reference, so the last attached activity wins.
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. On any other
        // thread it is queued, so the caller may continue before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static boolean isMainProcess() {
        Context ctx = getContext();
        // The main process carries the package name, so this checks the current process against
        // that name.
        return AppProcess.isProcess(ctx, ctx.getPackageName());
    }

    public static boolean isAndroidOOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static Gson getJsonSerializer() {
        return gson;
    }

    public static Gson getJsonConverter() {
        return gson;
    }
}
