/*
 * Holds one static helper, replaced by each setCurrent call and null before the first call.
 */
package lib.common.base.lifecycle;

/**
 * The helper of the most recently created or resumed activity.
 */
public class LifecycleHolder {
    public static LifecycleHelper current;

    public static void setCurrent(LifecycleHelper helper) {
        current = helper;
    }
}
