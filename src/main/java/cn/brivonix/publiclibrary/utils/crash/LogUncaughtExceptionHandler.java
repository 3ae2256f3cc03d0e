/*
 * Logs the crashing thread's name and full stack trace through AppLog under the tag Crash. It
 * passes the exception on to no other handler.
 */
package cn.brivonix.publiclibrary.utils.crash;

import android.util.Log;

import app.log.AppLog;

/**
 * Writes an uncaught exception to the log.
 */
public class LogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AppLog.error("Crash", "thread " + t.getName() + ": " + Log.getStackTraceString(e));
    }
}
