/*
 * Formats log output for printLog: log passes its message with the flag false, and logThrowable
 * first turns the throwable into its full stack trace text.
 */
package c.c.a.i.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {
    public static void log(String msg) {
        printLog(false, msg);
    }

    public static void logThrowable(boolean z, Throwable throwable) {
        printLog(z, throwableToString(throwable));
    }

    public static String throwableToString(Throwable throwable) {
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        } catch (Throwable unused) {
            // Any failure while printing the trace lands here, so callers still get a string.
            return "No Memory, throwable2String failed";
        }
    }

    public static void printLog(boolean z, String msg) {
    }
}
