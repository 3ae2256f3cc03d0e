/*
 * Every test clears app state, launches EntryActivity, and reads the intent it fired from its
 * shadow instead of following it. start() also requires Entry to finish itself. The texts and save
 * helpers turn the landed screen into a one-line text dump and a 720x1280 PNG. Native graphics
 * mode is what makes that PNG show real pixels.
 */
package cn.zenrevik.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import cn.zenrevik.piano.ui.activity.LoginActivity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import app.core.UserControl;
import testing.Server;

/**
 * The app's start: EntryActivity sends a new user to Login and a logged-in one to Main. Run alone
 * (see README) it is also the start command: it prints the screen the app lands on and saves it
 * as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryActivityTest {
    /**
     * Without this reset, an account or session left by another test could change where Entry
     * routes.
     */
    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * Returns the first activity Entry started. If Entry started nothing, the callers'
     * getComponent call throws.
     */
    private Intent start() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent next = Shadows.shadowOf(entry).getNextStartedActivity();
        assertTrue(entry.isFinishing());
        return next;
    }

    @Test
    public void newUserLandsOnLogin() throws Exception {
        // The server runs with no account and no session, so Entry sees a new user.
        Server.start();
        Intent next = start();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity landed = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ":" + texts(landed.getWindow().getDecorView()));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        save(landed.getWindow().getDecorView(), new File("target/screen.png"));
    }

    @Test
    public void loggedInUserStaysLoggedInAcrossARestart() {
        Server.account("13800000011", "123456", true);
        // The number is passed as a long here and read back through String.valueOf below, so the
        // user's mobile is numeric.
        UserControl.getInstance().loginByPhoneCode(13800000011L, "123456", true);
        Server.await(() -> UserControl.getInstance().isLoggedIn());
        // Entry is expected to route to Main after this reset, so the login must outlive freshApp.
        Server.freshApp();
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("13800000011", String.valueOf(UserControl.getInstance().getUser().mobile));
    }

    /**
     * Depth-first over the view tree in child order. It appends every shown TextView with
     * non-empty text (buttons and edit fields included) as " [text]". isShown leaves out views
     * under a hidden ancestor.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void save(View view, File file) throws Exception {
        // Exact specs keep the image size independent of Robolectric's default display.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
