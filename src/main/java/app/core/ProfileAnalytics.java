/*
 * Static wrappers that sign a user id, as a string, into and out of the analytics agent's profile.
 */
package app.core;

import com.umeng.analytics.MobclickAgent;

public class ProfileAnalytics {
    public static void signInProfile(int userId) {
        MobclickAgent.onProfileSignIn(userId + "");
    }

    public static void signOutProfile() {
        MobclickAgent.onProfileSignOff();
    }
}
