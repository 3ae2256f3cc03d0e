/*
 * Drives LoginActivity by filling the phone and password fields and clicking login. Results are
 * checked through toasts, the activity Login starts, and the user UserControl then holds.
 * Validation failures are read right after the click with no waiting. Outcomes that depend on the
 * server are polled with Server.await.
 */
package cn.zenrevik.piano.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.UserControl;
import cn.zenrevik.piano.R;
import testing.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * Every call builds a new activity, and the started intents live on that activity's shadow.
     */
    private LoginActivity type(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone_input)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void studentLogsInAndMainOpens() {
        Server.account("13800000001", "123456", true);
        LoginActivity activity = type("13800000001", "123456");
        // peek leaves the intent in place so the very next line can take it.
        Server.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", String.valueOf(UserControl.getInstance().getUser().mobile));
    }

    @Test
    public void inputRulesAreCheckedBeforeAnyRequest() {
        // Four local rule cases in a row: empty phone, a 5-digit phone, empty password, and a
        // 5-character password. Each toast is read right after the click without idling, and no
        // server is started. Both facts require these checks to run before any request.
        type("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type("12345", "123456");
        assertEquals("请输入符合规范的中国大陆手机号码。", ShadowToast.getTextOfLatestToast());
        type("13800000002", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = type("13800000002", "12345");
        assertEquals("输入密码格式错误", ShadowToast.getTextOfLatestToast());
        // Only the last activity is checked, and it must not have moved on.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverRefusalIsShown() {
        // The server runs but has no account for this number, so the request comes back refused.
        Server.start();
        LoginActivity activity = type("13800000009", "654321");
        Server.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Done on the keyboard while no field has focus
        ShadowToast.reset();
        // This expects some view to hold focus after the first attempt; findFocus returns null
        // otherwise and the call throws.
        activity.getWindow().getDecorView().findFocus().clearFocus();
        ((EditText) activity.findViewById(R.id.login_password_input)).onEditorAction(6);
        Server.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
