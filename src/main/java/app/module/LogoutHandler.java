/*
 * Registers a permanent event-bus observer that, on each logout event, closes every tracked
 * activity and starts the login activity looked up by class name.
 */
package app.module;

import android.content.Intent;

import lib.common.base.AppManager;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.image2.AppContext;

public class LogoutHandler {

    public static void registerLogoutObserver() {
        EventBus.get("key_observer_on_logout", Integer.class)
                .observeForever(integer -> {
                    //关闭所有activity
                    AppManager.getInstance().finishAllActivity();

                    try {
                        Class loginActivity = Class.forName("cn.zenrevik.piano.ui.activity.LoginActivity");
                        // The Integer payload is ignored; FLAG_ACTIVITY_NEW_TASK is needed because
                        // the start comes from the application context, not an activity.
                        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                });
    }
}
