/*
 * Launch screen that shows itself only briefly: it opens the main screen when a user is already
 * logged in, or the login screen otherwise, then starts resource loading and finishes.
 */
package cn.zenrevik.piano;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.core.ResourcePlayer;
import app.core.UserControl;

import cn.zenrevik.piano.ui.activity.LoginActivity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

public class EntryActivity extends BaseCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry;
    }

    @Override
    public void setupOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void initViewAndData(Bundle savedInstanceState) {

        if (UserControl.getInstance().isLoggedIn()) {
            startAnimatedActivity(MainActivity.class);
        } else {
            startAnimatedActivity(LoginActivity.class);
        }

        runStartupTasks();

        // Finishing here keeps this screen off the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

    public final void runStartupTasks() {
        ResourcePlayer.loadResources();
    }

}
