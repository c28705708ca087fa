/*
 * Stand-in for the Xiaomi push client's log switch (an outside push service): the client's own
 * lines are printed as "mipush: ..." and go to the logger set here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        logger.setTag("mipush");
    }

    static void log(String content) {
        System.out.println("mipush: " + content);
        if (logger != null) {
            logger.log(content);
        }
    }
}
