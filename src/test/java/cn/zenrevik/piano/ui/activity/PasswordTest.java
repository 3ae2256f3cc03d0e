/*
 * Covers three password flows against Server: a reset from Login through ForgetPasswordActivity, a
 * reset in ForgetPasswordDialog, and a change through ChangePasswordFragment and then
 * ChangePasswordDialog. Each screen is driven from its root view with type and tap. Success is
 * judged by toasts and by Server.canLogin, which must accept the new password and, where checked,
 * reject the old one. The boolean passed to account, logIn and canLogin stays the same throughout
 * one test.
 */
package cn.zenrevik.piano.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.brivonix.publiclibrary.fragmentation.SupportFragment;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.dialog.ChangePasswordDialog;
import cn.zenrevik.piano.ui.dialog.ForgetPasswordDialog;
import cn.zenrevik.piano.ui.fragment.mine.ChangePasswordFragment;
import testing.Server;

/** Forgotten and changed passwords, on the screens and in the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * setText fires the text watchers but no key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then advances the main looper by one second so posted work and a one-second tick
     * run.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() {
        Server.account("13700000001", "111111", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On the login screen, the view with id register is what opens the password reset.
        login.findViewById(R.id.register).performClick();
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.phone_input, "13700000001");
        tap(root, R.id.send_code_text);
        // Waits until the send-code label reads 60S, which the test takes as the code having been
        // sent. Server.smsCode then reads that code.
        Server.await(() -> "60S".contentEquals(((android.widget.TextView) root.findViewById(R.id.send_code_text)).getText()));
        type(root, R.id.code_input, Server.smsCode("13700000001"));
        type(root, R.id.password_input, "222222");
        // The confirmation is mismatched on purpose. The toast is read with no server wait, so the
        // mismatch is caught locally.
        type(root, R.id.confirm_password_input, "333333");
        tap(root, R.id.reset);
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(root, R.id.confirm_password_input, "222222");
        tap(root, R.id.reset);
        Server.await(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful reset the activity finishes itself.
        assertTrue(activity.isFinishing());
        assertTrue(Server.canLogin("13700000001", "222222", true));
        assertFalse(Server.canLogin("13700000001", "111111", true));
    }

    @Test
    public void forgottenPasswordIsResetInTheDialog() {
        Server.account("13700000002", "111111", false);
        FragmentActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets the fragment transaction commit so the dialog's view exists before it is
        // searched for.
        ForgetPasswordDialog.showDialog(host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        View found = null;
        // The last ForgetPasswordDialog in the list wins. If none is found, root stays null and
        // the first type call throws.
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForgetPasswordDialog) found = f.getView();
        }
        // Copied into an effectively final variable so the lambda below can use it.
        View root = found;
        type(root, R.id.forget_phone, "13700000002");
        // Set before the send-code tap, to match the account created above with false.
        app.core.UserControl.setStudent(false);
        tap(root, R.id.forget_send_code);
        Server.await(() -> "60S".contentEquals(((android.widget.TextView) root.findViewById(R.id.forget_send_code)).getText()));
        type(root, R.id.forget_code, Server.smsCode("13700000002"));
        type(root, R.id.forget_new_password, "444444");
        type(root, R.id.forget_confirm_password, "444444");
        tap(root, R.id.forget_submit);
        Server.await(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Server.canLogin("13700000002", "444444", false));
    }

    @Test
    public void passwordIsChangedFromMineAndInTheDialog() {
        Server.account("13700000003", "111111", true);
        Server.logIn("13700000003", "111111", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main opens the fragment posted on this event-bus key. After the idle, the fragment is
        // found under its class name as the tag.
        EventBus.get("key_observer_load_fragment", SupportFragment.class).post(ChangePasswordFragment.newInstance());
        ShadowLooper.idleMainLooper();
        View root = main.getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.class.getName()).getView();
        // A wrong old password must produce the failure toast and leave the account unchanged.
        type(root, R.id.old_password, "999999");
        type(root, R.id.new_password, "555555");
        type(root, R.id.confirm_password, "555555");
        tap(root, R.id.btn_change_password);
        Server.await(() -> "修改失败。".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped. The new password and confirmation keep 555555 from
        // before.
        type(root, R.id.old_password, "111111");
        tap(root, R.id.btn_change_password);
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Server.canLogin("13700000003", "555555", true));

        // The dialog is shown under the tag change so its view can be looked up by that tag.
        new ChangePasswordDialog().show(main.getSupportFragmentManager(), "change");
        ShadowLooper.idleMainLooper();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("change").getView();
        type(dialog, R.id.password_old, "555555");
        type(dialog, R.id.password_new, "666666");
        type(dialog, R.id.password_confirm, "666666");
        tap(dialog, R.id.password_submit);
        // No toast is checked here; the test waits until the server accepts 666666.
        Server.await(() -> Server.canLogin("13700000003", "666666", true));
    }
}
