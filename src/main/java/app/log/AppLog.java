/*
 * Forwards app log calls to a single FileLogger, which is created the first time setEnabled(true)
 * is called. Each level method drops the message while logging is off, while the logger is absent,
 * or when the tag or message is null or empty. debug, error and warn prefix the caller's file and
 * line found by getCallerInfo. The volatile flags are read without locking, while setEnabled is
 * synchronized so the logger is created once.
 */
package app.log;

import android.text.TextUtils;

import app.image2.FileDirs;

/**
 * 本地日志记录
 **/
public final class AppLog {
    /**
     * 是否开启日志
     **/
    public volatile static boolean enabled = false;
    /**
     * 为true时日志输出到logcat,否则写入文件
     **/
    public volatile static boolean fileLogging = true;
    /**
     * 日志级别
     **/
    public volatile static int logLevel = android.util.Log.DEBUG;
    /**
     * file logger
     **/
    public static FileLogger logger;

    public static void debug(String tag, String msg) {
        if (enabled && logger != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            synchronized (tag) {
                String info = getCallerInfo();
                logger.debug(tag, info + msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && logger != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            synchronized (tag) {
                String info = getCallerInfo();
                logger.error(tag, info + msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && logger != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            synchronized (tag) {
                logger.info(tag, msg);
            }
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled && logger != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            synchronized (tag) {
                logger.verbose(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && logger != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            synchronized (tag) {
                String info = getCallerInfo();
                logger.warn(tag, info + msg);
            }
        }
    }

    /**
     * Walks the current stack from the top and returns "File.java[Line: n] " for the first frame
     * that is not native, not in Thread and not in AppLog. It returns null if no frame qualifies,
     * and the concatenated message then begins with "null".
     */
    public static String getCallerInfo() {
        String info = null;
        if (callerName == null) {
            callerName = AppLog.class.getName();
        }

        // Find the first stack entry that isn't native, Thread or this class.
        for (StackTraceElement eachStack : Thread.currentThread().getStackTrace()) {
            if (!eachStack.isNativeMethod() && !eachStack.getClassName().equals(Thread.class.getName()) && !eachStack.getClassName().equals(callerName)) {
                info = eachStack.getFileName() + "[Line: " + eachStack.getLineNumber() + "] ";
                return info;
            }
        }
        return info;
    }

    /**
     * Set lazily to AppLog's class name by getCallerInfo and compared against each frame's class.
     */
    public static String callerName;

    /**
     * 全局配置
     **/
    public synchronized static void setEnabled(boolean enable) {
        enabled = enable;
        // The logger is built only on the first enabling; later calls only flip enabled, so
        // changes to logLevel or fileLogging made afterwards do not reach the existing logger.
        if (enabled && logger == null) {
            logger = FileLogger.getInstance(FileDirs.getDirectory(3) + "app_logcat.log", logLevel);
            // When fileLogging is true, enable() makes FileLogger send output to logcat; when it
            // is false, lines are appended to app_logcat.log.
            if (fileLogging) {
                logger.enable();
            } else {
                logger.disable();
            }
        }
    }
}
