/*
 * Reads and writes keys in a single private preference file, GAME_SP. Most methods get the
 * application context from the ContextUtil singleton, so it must be set up before the first call.
 * The getString and setString overloads that take a Context let callers supply one directly.
 * Missing keys read as false, "", 0 or 0L, and every setter uses apply.
 */
package com.garvobex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsania.datasdk.util.ContextUtil;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    /**
     * One file name shared by every method here, and so by all of DeviceCodeUtil's keys.
     */
    private static final String SP_FILE_NAME = "GAME_SP";

    public static boolean getBoolean(String key) {
        // 获取SP
        SharedPreferences sp = ContextUtil.getInstance().getmCtx().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // 从SP中获取信息
        return sp.getBoolean(key, false);
    }

    public static String getString(String key) {
        return getString(ContextUtil.getInstance().getmCtx().getApplicationContext(), key);
    }

    /**
     * A null context or preference object yields "" instead of throwing, so callers see the same
     * value as for a missing key.
     */
    public static String getString(Context ctx, String key) {
        if (ctx == null) {
            return "";
        }
        SharedPreferences sp = ctx.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return "";
        }
        return sp.getString(key, "");
    }

    public static int getInt(String key) {
        // 获取SP
        SharedPreferences sp = ContextUtil.getInstance().getmCtx()
                .getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // 从SP中获取信息
        return sp.getInt(key, 0);
    }

    public static void setBoolean(String key, boolean value) {
        // 获取SP
        final SharedPreferences sp = ContextUtil.getInstance().getmCtx().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void setInt(String key, int value) {
        final SharedPreferences sp = ContextUtil.getInstance().getmCtx().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    public static void setString(String key, String value) {
        setString(ContextUtil.getInstance().getmCtx().getApplicationContext(), key, value);
    }

    /**
     * Unlike getString, there is no null check here, so ctx must be non-null.
     */
    public static void setString(Context ctx, String key, String value) {
        final SharedPreferences sp = ctx.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * 存储Long型数据
     */
    public static void setLong(String key, long value) {
        SharedPreferences sp = ContextUtil.getInstance().getmCtx().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    /**
     * 读取Long型数据
     */
    public static long getLong(String key) {
        // Default 0L, so a stored zero cannot be told apart from an absent key.
        SharedPreferences sp = ContextUtil.getInstance().getmCtx().getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }
}
