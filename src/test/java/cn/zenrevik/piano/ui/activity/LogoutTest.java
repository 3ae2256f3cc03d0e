/*
 * Logs a new account in through Server, opens MainActivity, and then ends the session in two ways:
 * an explicit logout, and a refresh sent with a session id the server rejects. Both must lead to
 * the same result. Main finishes, UserControl reports no login, and LoginActivity is among the
 * activities started.
 */
package cn.zenrevik.piano.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.core.UserControl;
import testing.Server;

/** Logging out, and a reply that the session expired: every screen closes and Login opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * Each test passes its own number so its account can't collide with another test's.
     */
    private MainActivity loggedInMain(String mobile) {
        Server.account(mobile, "123456", true);
        Server.logIn(mobile, "123456", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Started intents are read from the application's shadow. Intents for other screens are
     * dropped until one for Login turns up. If none does, the loop ends with null and the final
     * line fails.
     */
    private static void assertBackOnLogin(MainActivity main) {
        assertTrue(main.isFinishing());
        assertFalse(UserControl.getInstance().isLoggedIn());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClosesEverythingAndOpensLogin() {
        MainActivity main = loggedInMain("13600000001");
        UserControl.getInstance().logout();
        // Logout's effects are posted to the main looper, and idling runs them before the checks.
        ShadowLooper.idleMainLooper();
        assertBackOnLogin(main);
    }

    @Test
    public void expiredSessionLeadsBackToLogin() {
        MainActivity main = loggedInMain("13600000002");
        // Overwrites the session id straight on the static current user, so the next request
        // carries a session the server doesn't know.
        UserControl.currentUser.sid = "expired";
        UserControl.getInstance().refreshUser();
        // The refresh reply arrives asynchronously, so this waits until it has logged the user
        // out.
        Server.await(() -> !UserControl.getInstance().isLoggedIn());
        assertBackOnLogin(main);
    }
}
