/*
 * Covers phone registration started from the login screen. Setup taps phone_register, follows the
 * started intent into RegisterActivity and presses buttonNext to reach RegisterFragment's form.
 * Tests fill its EditTexts, press its buttons, and read results from toasts, from the code
 * button's countdown text, and from the server, whose SMS codes are fetched through smsCode. The
 * main looper is advanced explicitly, so the 60-second countdown runs in looper time, not wall
 * time.
 */
package cn.zenrevik.piano.ui.fragment.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.UserControl;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.ui.activity.LoginActivity;
import cn.zenrevik.piano.ui.activity.RegisterActivity;
import testing.Server;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    private RegisterActivity activity;

    @Before
    public void openRegistration() {
        Server.freshApp();
        // Brings up the server before the login screen is built.
        Server.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.phone_register).performClick();
        // The click only records the intent; the register activity is built from it by hand after
        // checking its target.
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // buttonNext moves on to the form holding RegisterFragment; idling lets that transaction
        // run.
        activity.findViewById(R.id.buttonNext).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private RegisterFragment fragment() {
        // Returns the first RegisterFragment in the activity's manager, or fails the test if none
        // is shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) return (RegisterFragment) f;
        }
        throw new AssertionError("RegisterFragment not shown");
    }

    @Test
    public void studentRegistersWithAvatarThenLogsIn() throws Exception {
        type(R.id.edInputPhone, "13900000001");
        activity.findViewById(R.id.btnSentCode).performClick();
        // The code button shows a 60S countdown once the request goes through, so it is polled.
        // The code is then read from the server with the same smsCode call that Server.smsCode
        // makes.
        Server.await(() -> "60S".contentEquals(((TextView) activity.findViewById(R.id.btnSentCode)).getText()));
        String sms = (String) Server.start().getClass().getMethod("smsCode", String.class).invoke(Server.start(), "13900000001");

        File picture = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The picked picture is handed over with request code 1; iconPath is set asynchronously,
        // so the test waits for it.
        fragment().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Server.await(() -> fragment().iconPath != null);

        type(R.id.edInputCode, sms);
        type(R.id.edInputPwd, "654321");
        type(R.id.edInputPwdAgain, "654321");
        type(R.id.edInputNickName, "小明");
        activity.findViewById(R.id.btnRegister).performClick();
        // Success is reported by toast and the activity finishes. A login on the server must then
        // show the nickname and the same icon path.
        Server.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        JsonObject login = Server.call("student/login", "{\"userMobile\":13900000001,\"password\":\"654321\"}");
        assertEquals(0, login.get("status").getAsInt());
        JsonObject user = login.getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals(fragment().iconPath, user.get("icon").getAsString());
    }

    @Test
    public void formIsCheckedBeforeRegistering() {
        // Each row is phone, code, password, password again, nickname and expected toast. Each row
        // breaks one rule while the earlier fields pass. For example, the 4-digit code 1234 fails
        // the digit count where 123456 passes, and the 5-character password 11111 fails the format
        // where 111111 passes.
        String[][] cases = {
                {"", "123456", "111111", "111111", "a", "请输入手机号"},
                {"1390000", "123456", "111111", "111111", "a", "请输入符合规范的中国大陆手机号码。"},
                {"13900000002", "", "111111", "111111", "a", "请输入验证码"},
                {"13900000002", "1234", "111111", "111111", "a", "验证码位数错误"},
                {"13900000002", "123456", "", "", "a", "请输入密码"},
                {"13900000002", "123456", "11111", "11111", "a", "输入密码格式错误"},
                {"13900000002", "123456", "111111", "222222", "a", "输入密码不一致"},
                {"13900000002", "123456", "111111", "111111", "", "请输入昵称"}};
        for (String[] c : cases) {
            type(R.id.edInputPhone, c[0]);
            type(R.id.edInputCode, c[1]);
            type(R.id.edInputPwd, c[2]);
            type(R.id.edInputPwdAgain, c[3]);
            type(R.id.edInputNickName, c[4]);
            activity.findViewById(R.id.btnRegister).performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
            // A second of looper time between rows, as Server.tap allows after each click.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }

        // the form left before the code is sent: no failure is reported
        ShadowToast.reset();
        type(R.id.edInputPhone, "13900000004");
        activity.findViewById(R.id.btnSentCode).performClick();
        // The form is left at once. The test waits until the server has issued the code, then
        // expects no toast from the late reply.
        activity.onBackPressed();
        Server.await(() -> Server.smsCode("13900000004") != null);
        Server.settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeCanBeSentAgainOnlyAfterTheCountdown() throws Exception {
        type(R.id.edInputPhone, "13900000003");
        TextView button = activity.findViewById(R.id.btnSentCode);
        button.performClick();
        Server.await(() -> "60S".contentEquals(button.getText()));
        // Ten seconds of looper time move the countdown from 60S to 50S.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("50S", button.getText().toString());
        String first = (String) Server.start().getClass().getMethod("smsCode", String.class).invoke(Server.start(), "13900000003");
        // A second request made on the presenter during the countdown; after 300 ms, the server's
        // code for the number must still be the first one.
        fragment().presenter.sendVerifyCode("13900000003");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(first, Server.start().getClass().getMethod("smsCode", String.class).invoke(Server.start(), "13900000003"));
        // Once the countdown ends, the button shows its original label and the countdown stops. A
        // new click then restarts it at 60S.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("发送验证码", button.getText().toString());
        assertFalse(fragment().presenter.countdown.isRunning());
        button.performClick();
        Server.await(() -> "60S".contentEquals(button.getText()));
    }
}
