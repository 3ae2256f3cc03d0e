/*
 * Forwards the push SDK's log lines to AppLog at debug level under one tag.
 */
package app.core;

import app.log.AppLog;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class MiPushLogger implements LoggerInterface {
    public MiPushLogger(PushManager pushManager) {
    }

    @Override
    public void log(String msg) {
        AppLog.debug("MiPush log", msg);
    }

    @Override
    public void log(String msg, Throwable t) {
        // Only the throwable's message is kept, not its stack trace.
        AppLog.debug("MiPush log", msg + " error=" + t.getMessage());
    }
}
