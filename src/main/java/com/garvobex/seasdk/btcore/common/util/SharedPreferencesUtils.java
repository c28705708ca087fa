/*
 * Reads and writes values in one private preferences file named GAME_SP, using the ContextUtil
 * application context unless a context is passed in. Writes use apply, so they reach memory at
 * once and disk asynchronously. Missing keys read as 0, false or an empty string.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static void setLong(String key, long value) {
        // The context is used without a null check, so this throws when the ContextUtil holder is
        // missing; the same holds for every method here except the two getString overloads.
        ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void setInt(String key, int value) {
        ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setBoolean(String key, boolean value) {
        ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setString(String key, String value) {
        setString(ContextUtil.getApplicationContext(), key, value);
    }

    public static String getString(String key) {
        return getString(ContextUtil.getApplicationContext(), key);
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A null context yields an empty string instead of an exception, so reads before
        // initialisation look like missing keys.
        if (null == context) {
            return "";
        }
        final SharedPreferences sp = context.getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        if (null == sp) {
            return "";
        }
        // The empty default means a stored empty value and an absent key look the same to callers.
        return sp.getString(key, "");
    }

    public static boolean contains(String key) {
        // True even when the stored value is an empty string, unlike a TextUtils.isEmpty check on
        // getString.
        return ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).contains(key);
    }

    public static void remove(String key) {
        ContextUtil.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

}
