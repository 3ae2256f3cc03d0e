/*
 * Robolectric tests for the first-run guide opened from MainActivity. Each test creates and logs
 * in an account, builds MainActivity, and pulls the guide intent it started out of the recorded
 * activity starts. It then builds GuideActivity from that intent. One test steps through the guide
 * pages to calibration once the vision link state is set; the other opens the about page and
 * submits the camera application form, whose address is checked on the server.
 */
package cn.zenrevik.piano.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Server.tap;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.brivonix.publiclibrary.fragmentation.SupportHelper;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.control.VisionControl;
import cn.zenrevik.piano.ui.activity.GuideActivity;
import cn.zenrevik.piano.ui.activity.MainActivity;
import cn.zenrevik.piano.ui.fragment.guide.ApplyCameraFragment;
import testing.Server;

/** The first-run guide, its way to calibration, and applying for the camera robot. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Before
    public void fresh() {
        Server.freshApp();
    }

    /** The first entry starts the guide (beside the push SDK's permission request). */
    private static Intent guideIntent(MainActivity main) {
        // Drains the activities MainActivity has started, skipping any that are not the guide;
        // skipped intents are consumed and cannot be read again later.
        for (Intent next = Shadows.shadowOf(main).getNextStartedActivity(); next != null; next = Shadows.shadowOf(main).getNextStartedActivity()) {
            if (next.getComponent() != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the guide did not start");
    }

    private GuideActivity firstEntry(String mobile) {
        // The account is created as a student and logged in before MainActivity is built, so its
        // start-up sees a logged-in user.
        Server.account(mobile, "123456", true);
        Server.logIn(mobile, "123456", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = guideIntent(main);
        // The guide is built from the exact intent MainActivity sent, extras included.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        Server.settle();
        return activity;
    }

    @Test
    public void theGuideEndsInCalibrationWhenTheRobotIsLinked() {
        GuideActivity guide = firstEntry("13100000081");
        TextView title = guide.findViewById(R.id.tv_title);
        // Each tap on the title moves the guide to its next page.
        assertEquals(guide.getString(R.string.guide_screen_title1_desc), title.getText().toString());
        tap(title);
        assertEquals(guide.getString(R.string.guide_screen_title2_desc), title.getText().toString());
        // With this link state set, the next tap ends the guide instead of showing another page.
        VisionControl.setUsbState(2, true);
        tap(title);
        assertTrue(guide.isFinishing());
        Server.settle();
        // The finished guide leads into calibration on the running MainActivity, reached through
        // its static instance.
        Fragment top = (Fragment) SupportHelper.getTopFragment(cn.zenrevik.piano.ui.activity.MainActivity.instance.getSupportFragmentManager());
        assertTrue(top instanceof AdjustFragment);
    }

    @Test
    public void theAboutPageOpensAndTheCameraApplicationSavesTheDeliveryAddress() {
        Server.account("13100000082", "123456", true);
        JsonObject me = Server.session("13100000082", "123456", true);
        // An address is stored on the server beforehand so the application form can be checked for
        // prefilling from it.
        Server.callAs(me, "change/addAddress", "{\"address\":\"上海市\",\"addressMobile\":\"13100000082\",\"addressUser\":\"小红\"}");
        Server.logIn("13100000082", "123456", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent(main)).setup().get();
        Server.settle();
        // The version line opens the about page inside the guide; its back view returns to the
        // guide.
        tap(guide.findViewById(R.id.tv_version_desc));
        Fragment about = (Fragment) SupportHelper.getTopFragment(guide.getSupportFragmentManager());
        assertEquals(guide.getString(R.string.about_version), ((TextView) about.getView().findViewById(R.id.tv_version)).getText().toString());
        tap(about.getView().findViewById(R.id.view_back));
        tap(guide.findViewById(R.id.btn_open_vision));
        Fragment apply = (Fragment) SupportHelper.getTopFragment(guide.getSupportFragmentManager());
        assertTrue(apply instanceof ApplyCameraFragment);
        // Waits until the form has loaded the stored address.
        Server.await(() -> "上海市".equals(((EditText) apply.getView().findViewById(R.id.et_address)).getText().toString()));
        ((EditText) apply.getView().findViewById(R.id.et_mobile)).setText("");
        tap(apply.getView().findViewById(R.id.btn_submit));
        // With the receiver's mobile emptied, submitting stops at a toast asking for it.
        assertEquals("请填写收货人手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.getView().findViewById(R.id.et_mobile)).setText("13100000082");
        ((EditText) apply.getView().findViewById(R.id.et_address)).setText("杭州市");
        tap(apply.getView().findViewById(R.id.btn_submit));
        // The new address replaces the stored one on the server.
        Server.await(() -> "杭州市".equals(Server.callAs(me, "change/getChangeAddress", "{}").getAsJsonObject("data").get("address").getAsString()));
    }
}
