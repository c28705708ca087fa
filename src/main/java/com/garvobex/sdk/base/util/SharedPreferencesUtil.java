/*
 * Offers typed read and write helpers over any named private preference file, opening that file
 * from the given Context on every call and logging file, key and value at verbose level. A missing
 * key reads as false, "", 0 or 0L. Setters use apply, so the value is visible in memory at once
 * and written to disk in the background. remove uses commit, which blocks and reports whether the
 * write succeeded.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * With default false, a missing key and a stored false cannot be told apart.
     */
    public static boolean getBoolean(Context context, String sharedPreferencesName, String key) {
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // 从SP中获取信息
        boolean value = sp.getBoolean(key, false);
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", result=" + value);

        return value;
    }

    public static void setBoolean(Context context, String sharedPreferencesName, String key, boolean value) {
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", value=" + value);
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // apply returns no result; a failed disk write is not reported to the caller.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Default "" means a missing key and an empty stored string look the same; a key holding
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String sharedPreferencesName, String key) {
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // 从SP中获取信息
        String value = sp.getString(key, "");
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", result=" + value);

        return value;
    }

    public static void setString(Context context, String sharedPreferencesName, String key, String value) {
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", value=" + value);
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // A null value passed to putString removes the key, so a later getString returns "".
        sp.edit().putString(key, value).apply();
    }

    /**
     * Default 0, so a stored zero and an absent key are indistinguishable.
     */
    public static int getInt(Context context, String sharedPreferencesName, String key) {
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // 从SP中获取信息
        int value = sp.getInt(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", result=" + value);

        return value;
    }

    public static void setInt(Context context, String sharedPreferencesName, String key, int value) {
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", value=" + value);
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Default 0L, with the same ambiguity as getInt.
     */
    public static long getLong(Context context, String sharedPreferencesName, String key) {
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // 从SP中获取信息
        long value = sp.getLong(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", result=" + value);

        return value;
    }

    public static void setLong(Context context, String sharedPreferencesName, String key, long value) {
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key + ", value=" + value);
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    /**
     * commit writes synchronously and returns true only if the removal reached disk, which lets
     * callers check it.
     */
    public static boolean remove(Context context, String sharedPreferencesName, String key) {
        LogBaseUtil.verboseOneSDKTag("file=" + sharedPreferencesName + ", key=" + key);
        // 获取SP
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        return sp.edit().remove(key).commit();
    }
}
