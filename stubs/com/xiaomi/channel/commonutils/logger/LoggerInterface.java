/*
 * Stand-in for the Xiaomi push client's logger hook (an outside push service).
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
