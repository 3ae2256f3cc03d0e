/*
 * Sends log lines either to logcat or to the end of a text file, with one cached instance per file
 * path. getInstance validates the path and level and reuses any instance already in instanceCache.
 * The enabled flag chooses the destination on each level call, and write formats the line and
 * appends it under the instance's lock. The level threshold applies only to file output; logcat
 * receives every message.
 */
package app.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件日志记录
 **/
@SuppressLint("SimpleDateFormat")
public class FileLogger {
    /**
     * 实例缓存
     **/
    public static Map<String, FileLogger> instanceCache;
    /**
     * 记录文件路径
     **/
    public String filePath = null;
    /**
     * 默认为INFO级别,在此日志级别之上的才会记录
     **/
    public int logLevel = Log.INFO;
    /**
     * 同步对象
     **/
    public final Object lock = new Object();
    /**
     * 为true时输出到logcat,否则写入文件
     **/
    public boolean enabled = false;

    /**
     * 获取实例
     *
     * @param fileName 记录文件名
     * @param level    日志级别
     **/
    public synchronized static FileLogger getInstance(String fileName, int level) {
        // Levels outside Log.VERBOSE..Log.ASSERT are rejected because write looks up its level
        // letter by the level value.
        if (fileName == null || fileName.length() == 0 || level < Log.VERBOSE || level > Log.ASSERT) {
            throw new IllegalArgumentException("invalid parameter fileName or level");
        }
        FileLogger logger = null;
        if (instanceCache == null) {
            instanceCache = new HashMap<String, FileLogger>();
        } else {
            // A cached instance is returned unchanged, so the level passed in a later call for the
            // same path is ignored.
            logger = instanceCache.get(fileName);
        }
        if (logger == null) {
            logger = new FileLogger(fileName, level);
            instanceCache.put(fileName, logger);
        }
        return logger;
    }

    public FileLogger(String filePath, int logLevel) {
        this.filePath = filePath;
        this.logLevel = logLevel;
    }

    /**
     * 日志输出,参考{@link Log.d}方法
     */
    public int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : write(Log.DEBUG, tag, msg);
    }

    /**
     * 日志输出,参考{@link Log.e}方法
     **/
    public int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : write(Log.ERROR, tag, msg);
    }

    /**
     * 日志输出,参考{@link Log.i}方法
     **/
    public int info(String tag, String msg) {
        return enabled ? Log.i(tag, msg) : write(Log.INFO, tag, msg);
    }

    /**
     * 写日志记录
     */
    public final int write(int l, String tag, String msg) {
        // With logLevel DEBUG (3), a VERBOSE (2) message stops here. The method returns 0 whether
        // or not the line is written.
        if (l < this.logLevel) {
            return 0;
        }
        // Indexed by the Log constants, from 2 for V up to 7 for A; slots 0 and 1 are never used.
        String[] levels = new String[]{"", "", "V", "D", "I", "W", "E", "A"};
        SimpleDateFormat formatter = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");
        String date = formatter.format(new Date());
        // Line layout: bracketed month-day and time with milliseconds, a tab, the level letter, a
        // slash, the tag, the process id in parentheses, a colon, the message and a newline.
        StringBuilder info = new StringBuilder(4 * 1024).append(date).append("\t").append(levels[l]).append("/").append(tag).append("(").append(android.os.Process.myPid()).append("):").append(msg).append("\n");

        FileWriter fileWriter = null;
        // The lock serializes appends made through this instance, and getInstance keeps one
        // instance per path, so all callers for a path share it.
        synchronized (this.lock) {
            try {
                File file = new File(this.filePath);
                // 文件不存在
                if (!file.exists()) {
                    // createNewFile does not create missing parent directories; any IO failure is
                    // printed and the line is lost.
                    file.createNewFile();
                }
                // The file is opened in append mode for each line and closed in finally, so no
                // handle stays open between calls.
                fileWriter = new FileWriter(file, true);
                fileWriter.write(info.toString());
            } catch (Exception e) {
                // File IO exception, print system log
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ioex) {
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 关闭logcat输出,改为写入文件
     **/
    public void disable() {
        this.enabled = false;
    }

    /**
     * 改为输出到logcat,不再写入文件
     **/
    public void enable() {
        this.enabled = true;
    }

    public int verbose(String tag, String msg) {
        return enabled ? Log.v(tag, msg) : write(Log.VERBOSE, tag, msg);
    }

    public int warn(String tag, String msg) {
        return enabled ? Log.w(tag, msg) : write(Log.WARN, tag, msg);
    }
}
