/*
 * Main screen that hosts HomeRootFragment. On creation it stores itself in a static field,
 * initialises Cocos2dxViewCountrol and PushManager, and keeps its launch intent to read later.
 * Push intents are handled in onStart, or at once when a new intent arrives, and each is cleared
 * after one pass. Every touch is copied to the registered TouchListeners before normal dispatch.
 * Back goes to Jzvd first.
 */
package cn.zenrevik.piano.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.log.AppLog;
import app.module.ControlManager;
import app.core.PushManager;
import app.core.SettingControl;

import cn.jzvd.Jzvd;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.Cocos2dxViewCountrol;
import cn.zenrevik.piano.ui.fragment.home.HomeRootFragment;
import cn.brivonix.publiclibrary.base.activity.BaseCompatActivity;

import java.util.ArrayList;

public class MainActivity extends BaseCompatActivity {
    /**
     * Set to the most recently created MainActivity in onCreate.
     */
    public static MainActivity instance;
    /**
     * Intent waiting for handlePushIntent; it becomes null once handled.
     */
    public Intent pendingIntent;
    /**
     * Listeners are called in the order added. Since this is an ArrayList, a listener added twice
     * is called twice.
     */
    public ArrayList<TouchListener> touchListeners = new ArrayList<>(10);

    public interface TouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    @Override
    public int getLayoutId() {
        // Reuses the guide layout, whose container holds the root fragment.
        return R.layout.activity_guide;
    }

    @Override
    public void initViewAndData(Bundle bundle) {
        loadRootFragment(R.id.container, HomeRootFragment.newInstance());
        // The guide opens only on first entry. The flag is cleared after either branch, so every
        // later start posts a null value on the home voice key instead.
        if (SettingControl.isFirstInMain()) {
            GuideActivity.startFromActivity(this);
        } else {
            EventBus.get("key_observer_play_home_voice").post(null);
        }
        SettingControl.setFirstInMain(false);
    }

    public void handlePushIntent() {
        if (this.pendingIntent != null) {
            // A missing type reads as -1. Only type 1 is passed on to the message module, together
            // with its mi_push_message_key string.
            int intExtra = this.pendingIntent.getIntExtra("type", -1);
            AppLog.debug("MiPush", "type=" + intExtra);
            if (intExtra == 1) {
                ControlManager.getMessageModule().onPushMessage(this.pendingIntent.getStringExtra("mi_push_message_key"));
            }
            // Clear the extras so the same push is not handled twice
            this.pendingIntent.replaceExtras(new Bundle());
            this.pendingIntent = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Default back handling runs only when Jzvd.backPress() returns false.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before any other setup here, so the static reference is available as early as
        // possible.
        instance = this;
        Cocos2dxViewCountrol.getInstance().init(this);
        new PushManager().onMainCreated(this);
        // The launch intent is only stored here and is processed when onStart calls
        // handlePushIntent.
        this.pendingIntent = getIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the pending one and is handled at once rather than waiting for the
        // next onStart.
        this.pendingIntent = intent;
        handlePushIntent();
    }

    @Override
    public void onStart() {
        super.onStart();
        handlePushIntent();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Window focus changes are passed to Cocos2dxViewCountrol.
        Cocos2dxViewCountrol.getInstance().setHasFocus(z);
    }

    public void registerMyOnTouchListener(TouchListener touchListener) {
        this.touchListeners.add(touchListener);
    }

    public void unregisterMyOnTouchListener(TouchListener touchListener) {
        // remove drops only the first matching entry, so a listener added twice needs two
        // removals.
        this.touchListeners.remove(touchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Listeners must not add or remove listeners from inside onTouch, because changing the
        // list during this for-each throws ConcurrentModificationException. Listeners cannot
        // consume the event, since normal dispatch always follows.
        for (TouchListener touchListener : this.touchListeners) {
            touchListener.onTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
