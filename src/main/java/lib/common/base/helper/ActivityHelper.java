/*
 * Keeps the activity it was built with in a final field.
 */
package lib.common.base.helper;

import android.app.Activity;

/**
 * Per-activity helper made when an activity starts.
 */
public class ActivityHelper {
    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
