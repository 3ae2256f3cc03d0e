package app.module.camera.log;

/**
 * Log levels of the camera code.
 */
public class LogSwitches {
    public static boolean verboseEnabled;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean warnEnabled;
    public static boolean errorEnabled = true;
    public static boolean assertEnabled = true;
}
