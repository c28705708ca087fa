/*
 * Decides foreground state by finding the running process named like the package and reading its
 * importance.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App state.
 */
public class AppUtil {
    /** True when this app's main process is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager or a missing process list counts as not being in the
        // foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process whose name equals the package name decides the result; if none
            // matches, the method returns false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
