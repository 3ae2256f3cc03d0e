/*
 * Holds the activity given to its constructor, fixed for the helper's lifetime.
 */
package lib.common.base.lifecycle;

import android.app.Activity;

/**
 * Ties an activity to the holder of the current one.
 */
public class LifecycleHelper {
    public final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }
}
