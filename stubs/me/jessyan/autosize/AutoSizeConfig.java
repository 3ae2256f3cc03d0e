// Stand-in for AutoSize (me.jessyan:autosize, not served): keeps the settings, and adapts the
// density of each activity (and fragment, with setCustomFragment) as it is created, telling the
// listener before and after. The design size comes from the manifest meta-data
// design_width_in_dp / design_height_in_dp; without it the density is left as it is.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class AutoSizeConfig {
    private static AutoSizeConfig instance;
    private onAdaptListener listener;
    private boolean customFragment;
    private boolean useDeviceSize;
    private boolean baseOnWidth = true;
    /**
     * Both start at 0 and are set only through setScreenWidth and setScreenHeight, so until then
     * adapt changes no density; AutoSize fills them with the device's screen size when it starts.
     */
    private int screenWidth;
    private int screenHeight;
    private float designWidthInDp;
    private float designHeightInDp;

    public static synchronized AutoSizeConfig getInstance() {
        if (instance == null) {
            instance = new AutoSizeConfig();
            instance.install();
        }
        return instance;
    }

    private void install() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return;
        }
        if (app == null) {
            return;
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt("design_width_in_dp", 0);
                designHeightInDp = info.metaData.getInt("design_height_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                adapt(activity, activity);
                if (customFragment && activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                                    adapt(f, activity);
                                }
                            }, true);
                }
            }

            @Override public void onActivityStarted(@NonNull Activity activity) { }
            @Override public void onActivityResumed(@NonNull Activity activity) { }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivityStopped(@NonNull Activity activity) { }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { }
        });
    }

    private void adapt(Object target, Activity activity) {
        if (listener != null) {
            listener.onAdaptBefore(target, activity);
        }
        if (baseOnWidth ? designWidthInDp > 0 && screenWidth > 0 : designHeightInDp > 0 && screenHeight > 0) {
            AutoSizeCompat.apply(activity.getResources(), baseOnWidth ? screenWidth / designWidthInDp : screenHeight / designHeightInDp);
        }
        if (listener != null) {
            listener.onAdaptAfter(target, activity);
        }
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    /**
     * Only stored: nothing here reads it, and getScreenHeight gives screenHeight as set, while
     * AutoSize subtracts the status bar height from it when this is false.
     */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
