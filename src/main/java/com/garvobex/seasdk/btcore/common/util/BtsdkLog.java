/*
 * Sends SDK messages to the Android log: d and e use the fixed tag, p logs at info level under the
 * caller's tag, and String.valueOf turns a null message into "null".
 */
package com.garvobex.seasdk.btcore.common.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "BtsdkLog".
 */
public class BtsdkLog {
    private static final String TAG = "BtsdkLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
