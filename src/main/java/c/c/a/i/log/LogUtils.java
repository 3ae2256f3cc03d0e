package c.c.a.i.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {
    public static void log(String str) {
        printLog(false, str);
    }

    public static void logThrowable(boolean z, Throwable th) {
        printLog(z, throwableToString(th));
    }

    /**
     * Returns the full stack trace; a null input or any failure while printing yields the fixed
     * message instead of throwing.
     */
    public static String throwableToString(Throwable th) {
        try {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        } catch (Throwable unused) {
            return "No Memory, throwable2String failed";
        }
    }

    public static void printLog(boolean z, String str) {
    }
}
