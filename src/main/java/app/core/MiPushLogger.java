package app.core;

import app.log.AppLog;

import d.g.a.a.a.a;

public class MiPushLogger implements a {
    public MiPushLogger(PushManager pushManager) {
    }

    @Override
    public void a(String msg) {
        AppLog.debug("MiPush log", msg);
    }

    @Override
    public void b(String msg, Throwable t) {
        // Only the throwable's message is appended, and its stack trace is not logged.
        AppLog.debug("MiPush log", msg + " error=" + t.getMessage());
    }
}
