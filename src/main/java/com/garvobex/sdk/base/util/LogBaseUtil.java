/*
 * Writes Android log lines under a fixed tag at debug, verbose or error level, each text first
 * passed through buildMessage, which prefixes the thread id and the calling class and method found
 * on the current stack.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LogBaseUtil {

    private static final String TAG = "BtOneSDK";

    public static void debugOneSDKTag(String message) {
        Log.d("BtOneSDK", buildMessage(message));
    }

    public static void verboseOneSDKTag(String message) {
        Log.v("BtOneSDK", buildMessage(message));
    }

    public static void errorOneSDKTag(String message) {
        Log.e("BtOneSDK", buildMessage(message));
    }

    public static String buildMessage(String message) {
        // Null and empty messages both print as the text null.
        if (TextUtils.isEmpty(message))  {
            message = "null";
        }
        String caller = "<unknown>";
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // Called through a level method, frames 0 and 1 are buildMessage and that method, so the
        // scan starts at frame 2.
        for (int i = 2; i < trace.length; i++) {
            if (!trace[i].getClass().equals(LogBaseUtil.class)) {
                String cls = trace[i].getClassName();
                cls = cls.substring(cls.lastIndexOf('.') + 1);
                // Keeps the simple name only: com.a.Foo$Inner becomes Inner, giving a line such as
                // "[12] <Inner.run>: done".
                cls = cls.substring(cls.lastIndexOf('$') + 1);
                caller = cls + "." + trace[i].getMethodName();
                break;
            }
        }
        String body = "";
        try {
            body = String.format(Locale.US, "[%s] <%s>: %s", Thread.currentThread().getId(), caller, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return body;
    }
}
