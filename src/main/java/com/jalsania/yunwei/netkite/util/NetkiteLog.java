package com.jalsania.yunwei.netkite.util;

import android.util.Log;

/**
 * The monitor's log: its tag, whether errors carry the caller's stack, and the lowest level
 * written (android.util.Log levels; 0 writes all).
 */
public class NetkiteLog {
    private static String tag = "netkite";
    private static boolean stackTrace;
    private static int level;

    public static void initLogConfig(String tagName, boolean logStackTrace, int logLevel) {
        tag = tagName == null ? tag : tagName;
        stackTrace = logStackTrace;
        level = logLevel;
    }

    public static void d(String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void e(String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message, stackTrace ? new Throwable() : null);
        }
    }
}
