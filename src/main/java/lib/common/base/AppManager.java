/*
 * Keeps one shared list of activities in the order they were added. finishAllActivity calls finish
 * on each one and then empties the list.
 */
package lib.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities.
 */
public class AppManager {
    public static final AppManager INSTANCE = new AppManager();
    public final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Looping over a copy keeps the loop valid if removeActivity changes the list while
        // activities finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
