/*
 * Test helpers over PianoServer, reached by reflection with String arguments only. Accounts,
 * sessions and teacher-student links are made through the server's own API calls. The app is then
 * logged in as one of those accounts and MainActivity is opened. freshApp must run first in each
 * test to reset the app's static state. settle and await advance Robolectric's main looper while
 * replies arrive on other threads.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.PianoServer;

/** The in-process stand-in server, fixtures made through its own API, and waiting for the app. */
public final class Server {
    private Server() {
    }

    /**
     * Controller of the home activity opened last by openMain. It is kept so the next openMain can
     * close it and recreateMain can recreate it; freshApp sets it to null.
     */
    private static org.robolectric.android.controller.ActivityController<cn.zenrevik.piano.ui.activity.MainActivity> shownMain;

    /** Forgets the app's user singletons; Robolectric clears prefs and the database per test. */
    public static void freshApp() {
        shownMain = null;
        app.image2.AppContext.init();  // this test's application, as its first activity would set it
        // Each user singleton is nulled or set back to its starting value, so nothing built for an
        // earlier test is reused.
        app.core.UserControl.instance = null;
        app.core.UserControl.student = true;
        app.core.UserControl.currentUser = null;
        app.core.UserControl.loginStatus = 0;
        app.core.UserControl.address = null;
        app.module.ControlManager.userModule = null;
        c.c.a.i.prefs.SpUtils.INSTANCES.clear();
        app.database.UserDao.instance = null;
        app.database.ClockDao.instance = null;
        app.database.DatabaseHelper.instance = null;
        app.core.ResourcePlayer.player = null;
        app.live.doodle.LiveRoomPresenter.courseId = 0;
        app.core.MessageReceiver.instance = null;
        cn.zenrevik.piano.control.VisionControl.usbState = 0;
        app.usb.accessory.connection.UsbAccessoryManager.status = 2;
        app.usb.accessory.connection.UsbAccessoryManager.instance = new app.usb.accessory.connection.UsbAccessoryManager();
        app.usb.accessory.UsbHelper.instance = null;
        app.camera.CameraControl.instance = null;
        // bus observers of earlier tests' screens would act on this test's events
        cn.brivonix.publiclibrary.helper.liveeventbus.EventBus.CHANNELS.clear();
        // Registered only after CHANNELS is cleared; in the other order the logout observer would
        // be dropped with the old channels.
        app.module.LogoutHandler.registerLogoutObserver();  // as App.onCreate did
        // the receivers the application registers once per process, on this test's application
        cn.brivonix.publiclibrary.helper.liveeventbus.EventBus.getConfig().receiver = null;
        cn.brivonix.publiclibrary.helper.liveeventbus.EventBus.getConfig()
                .setContext(org.robolectric.RuntimeEnvironment.getApplication()).setBroadcast(true);
        // The flag is cleared so register runs again rather than seeing an earlier test's
        // registration.
        cn.brivonix.publiclibrary.utils.NetworkStateUtil.registered = false;
        cn.brivonix.publiclibrary.utils.NetworkStateUtil.register(org.robolectric.RuntimeEnvironment.getApplication());
        app.net.cache.CacheManager.instance = null;
        // tap times of earlier tests, on their own clocks
        app.image2.ClickThrottle.LAST.clear();
    }

    public static Object start() {
        try {
            // Every helper gets the server object through this; an IOException while starting
            // becomes IllegalStateException.
            return PianoServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String invoke(String method, String... args) {
        Object server = start();
        try {
            // The signature is all Strings, one per argument, so "call" resolves call(String,
            // String) and "smsCode" resolves smsCode(String). A missing method or one that throws
            // becomes IllegalStateException.
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return (String) server.getClass().getMethod(method, types).invoke(server, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject call(String key, String json) {
        // Parses the reply as a JSON object; status is not checked here, unlike in callAs.
        return JsonParser.parseString(invoke("call", key, json)).getAsJsonObject();
    }

    /** Registers an account the way the app does: message code, SMS code from the server, register. */
    public static void account(String mobile, String password, boolean student) {
        String type = student ? "student" : "teacher";
        // Gets a message code, requests the registration SMS with it, then reads the SMS code from
        // the server. The nickname is the role plus the mobile from its eighth character, so an
        // 11-digit student mobile ending 0001 gives student0001.
        String code = call("common/getMessageCode", "{}").get("data").getAsString();
        assertEquals(0, call(type + "/sendRegisterCode", "{\"code\":\"" + code + "\",\"registerMobile\":" + mobile + "}").get("status").getAsInt());
        String sms = smsCode(mobile);
        JsonObject reply = call(type + "/register", "{\"code\":\"" + sms + "\",\"registerMobile\":" + mobile
                + ",\"nickName\":\"" + type + mobile.substring(7) + "\",\"password\":\"" + password + "\",\"icon\":\"\"}");
        // The reply's text is the failure message, so a refused registration shows its reason.
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
    }

    public static String smsCode(String mobile) {
        return invoke("smsCode", mobile);
    }

    /** Whether the server accepts this mobile and password. */
    public static boolean canLogin(String mobile, String password, boolean student) {
        return call(student ? "student/login" : "teacher/login",
                "{\"userMobile\":" + mobile + ",\"password\":\"" + password + "\"}").get("status").getAsInt() == 0;
    }

    /** Logs in on the server alone (not in the app): the session for calls made as that user. */
    public static JsonObject session(String mobile, String password, boolean student) {
        JsonObject data = call(student ? "student/login" : "teacher/login",
                "{\"userMobile\":" + mobile + ",\"password\":\"" + password + "\"}").getAsJsonObject("data");
        JsonObject session = new JsonObject();
        // Keeps only the session id and user id, under the sid and uid keys that callAs adds to
        // every body.
        session.add("sid", data.get("session"));
        session.add("uid", data.getAsJsonObject("userInfo").get("id"));
        return session;
    }

    /** One call as the user of this session; the reply must be a success. */
    public static JsonObject callAs(JsonObject session, String key, String json) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        // sid and uid replace any keys of the same name in the body.
        body.add("sid", session.get("sid"));
        body.add("uid", session.get("uid"));
        JsonObject reply = call(key, body.toString());
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply;
    }

    /** Accounts for a teacher (prefix + "1") and a linked student (prefix + "2"): their sessions. */
    public static JsonObject[] linkedPair(String prefix) {
        account(prefix + "1", "123456", false);
        account(prefix + "2", "123456", true);
        JsonObject teacher = session(prefix + "1", "123456", false);
        JsonObject student = session(prefix + "2", "123456", true);
        link(teacher, prefix + "2", student);
        return new JsonObject[]{teacher, student};
    }

    /** Lets the app use the camera, the microphone and storage, as lessons and plays ask. */
    public static void grantMedia() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Makes the student the teacher's: the teacher invites, the student accepts the message. */
    public static void link(JsonObject teacher, String studentMobile, JsonObject student) {
        callAs(teacher, "teacher/inviteStudent", "{\"studentMobile\":\"" + studentMobile + "\"}");
        // The invitation is taken to be the first message in the student's list.
        JsonObject invite = callAs(student, "message/getUserMessage", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        callAs(student, "student/responseTeacherInviteBind", "{\"messageId\":" + invite.get("id") + ",\"type\":true}");
    }

    /** Logs the app in as this account, through UserControl as the login screen does. */
    public static void logIn(String mobile, String password, boolean student) {
        // The mobile must parse as a long. The wait ends once the app's user is logged in with
        // this mobile, and fails after ten seconds.
        app.core.UserControl.getInstance().loginByPhoneCode(Long.parseLong(mobile), password, student);
        await(() -> app.core.UserControl.getInstance().isLoggedIn()
                && mobile.equals(String.valueOf(app.core.UserControl.getInstance().getUser().mobile)));
    }

    /** Taps a view, lets its second of animation pass and its replies arrive. */
    public static void tap(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    /** The list row holding the first view that shows this text. */
    public static android.view.View row(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        org.junit.Assert.assertFalse("nothing shows " + text, found.isEmpty());
        android.view.View row = found.get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        return row;
    }

    /** Lets replies arrive and the main looper run them. */
    public static void settle() {
        // Twenty rounds of idling with 30 ms sleeps give other threads about 600 ms of wall time;
        // work that takes longer needs await.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop carries on.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Logs the app in as this account and opens the home screen past the first-run guide; a home
     * screen this test opened before is closed first, as a new login would.
     */
    public static cn.zenrevik.piano.ui.activity.MainActivity openMain(String mobile, boolean student) {
        logIn(mobile, "123456", student);
        // Clears the first-in-main flag so the first-run guide is skipped.
        app.core.SettingControl.setFirstInMain(false);
        if (shownMain != null) {
            // The earlier home screen is taken through pause, stop and destroy, so only one is
            // live.
            shownMain.pause().stop().destroy();
        }
        shownMain = org.robolectric.Robolectric.buildActivity(cn.zenrevik.piano.ui.activity.MainActivity.class).setup();
        settle();
        return shownMain.get();
    }

    /** Recreates the open home screen, as the system does after a rotation. */
    public static cn.zenrevik.piano.ui.activity.MainActivity recreateMain() {
        // Needs an earlier openMain in this test; after freshApp, shownMain is null.
        shownMain.recreate();
        settle();
        return shownMain.get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // Polls every 20 ms for up to ten seconds of wall time, idling the looper before each
        // check so posted results are seen. The test fails once the deadline passes.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }
}
