/*
 * Adjusts PendingIntent flags for Android 12 (API 31, S) and later, where a mutability flag is
 * required; on older versions the flags pass through unchanged.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.app.PendingIntent;
import android.os.Build;

public class IntentUtil {

    public static int getPendingIntent(int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flag;
    }

    /**
     * Same version check as getPendingIntent, but adds FLAG_MUTABLE rather than FLAG_IMMUTABLE.
     */
    public static int mergerDefaultFlag(int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flag | PendingIntent.FLAG_MUTABLE;
        }
        return flag;
    }

}
