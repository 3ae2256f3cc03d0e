/*
 * Tells whether the current process has a given name by finding this process's pid among the
 * running app processes.
 */
package app.image2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Which process the code runs in.
 */
public class AppProcess {
    public static boolean isProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // The first entry with this pid decides the answer.
                    return processName.equals(info.processName);
                }
            }
        }
        // When the process list is unavailable or has no entry for this pid, the name is compared
        // with the package name instead.
        return processName.equals(context.getPackageName());
    }
}
