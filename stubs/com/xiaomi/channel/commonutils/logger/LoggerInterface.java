// Stand-in for the MiPush SDK's logger interface (the SDK is not served).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
