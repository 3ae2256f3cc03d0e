/*
 * Extends the shared application class to set up screen adaptation, logging and logout observation
 * during library initialisation. Before each adaptation, the listener fills AppContext's cached
 * screen size if either dimension is still zero. It then pushes that size into AutoSizeConfig
 * unless the target's simple class name is listed in ignoredFragments. Adaptation is configured to
 * use the device size, to cover fragments, and to scale on height rather than width.
 */
package cn.zenrevik.applibrary;

import android.app.Activity;

import app.image2.AppContext;
import app.log.AppLog;
import app.module.LogoutHandler;

import cn.brivonix.publiclibrary.global.GlobalApplication;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

public class App extends GlobalApplication {


    /**
     * Simple class names, compared exactly, whose adaptation keeps the screen size AutoSizeConfig
     * already holds. The array is public and mutable.
     */
    public static String[] ignoredFragments = new String[]{
            "PlayLiveFragment" };

    public static String[] getIgnoredFragments() {
        return ignoredFragments;
    }

    @Override
    public void initLibraries() {
        super.initLibraries();

        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                // The size is measured once and reused from the static fields afterwards. The
                // larger dimension always goes into screenWidth, so a reading of 1080 by 1920
                // stores width 1920 and height 1080.
                if (AppContext.screenWidth == 0 || AppContext.screenHeight == 0){
                    int[] windowSize = ScreenUtils.getScreenSize(activity);
                    if (windowSize[0] > windowSize[1]){
                        AppContext.screenWidth = windowSize[0];
                        AppContext.screenHeight = windowSize[1];
                    }else{
                        AppContext.screenHeight = windowSize[0];
                        AppContext.screenWidth = windowSize[1];
                    }
                }

                // Matching is by simple name, so a class with a listed name is skipped whatever
                // its package.
                String cls = target.getClass().getSimpleName();
                boolean isIgnored = false;
                for (String ignoredFragment : getIgnoredFragments()) {
                    if (ignoredFragment.equals(cls)) {
                        isIgnored = true;
                        break;
                    }
                }
                if (!isIgnored) {
                    AutoSizeConfig.getInstance().setScreenWidth(AppContext.screenWidth);
                    AutoSizeConfig.getInstance().setScreenHeight(AppContext.screenHeight);
                }

                AppLog.debug("AutoSizeConfig", cls + " onAdaptBefore!"+ AppContext.screenWidth+" " + AppContext.screenHeight);
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                AppLog.debug("AutoSizeConfig", target.getClass().getName() + " onAdaptAfter!");
            }
        }).setCustomFragment(true).setUseDeviceSize(true).setBaseOnWidth(false);

        // Logging is switched off after the listener is registered, which also covers the debug
        // lines written by both adapt callbacks.
        AppLog.setEnabled(false);

        LogoutHandler.registerLogoutObserver();
    }
}
