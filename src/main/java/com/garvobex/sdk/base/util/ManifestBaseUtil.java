/*
 * Reads application-level meta-data from the manifest as string, boolean, int or long. Each getter
 * fetches the meta-data Bundle afresh through getMetaDataBundle, falls back to the caller's
 * default when the key is empty, the bundle is missing or any exception occurs, and logs the key
 * with the value it returns. The two-argument overloads use "", false, -1 and -1 as defaults.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取manifest中配置的值的工具类
 */
public class ManifestBaseUtil {

    /**
     * 获取Bundle对象 meta-data
     */
    private static Bundle getMetaDataBundle(Context context) {
        // Returns null when the package can't be found or the application declares no meta-data;
        // callers treat null as keeping their default.
        Bundle bundle = null;
        ApplicationInfo application = null;
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        try {
            //获取整个应用的应用信息的bean，这里面就有All application level metadata
            application = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogBaseUtil.errorOneSDKTag(e.getMessage());
        }
        if (application != null) {
            //获取到bundle的meta-data对象，也就是原数据集合
            bundle = application.metaData;
        }
        return bundle;
    }

    // ---------------------------------------------
    // --------------  String Type -----------------
    // ---------------------------------------------

    /**
     * 获取针对 String Type 配置的值
     * 读取失败或异常则返回 defaultValue
     */
    public static String getStringMetaData(Context context, String key, String defaultValue) {
        String ret = defaultValue;
        // An empty or null key returns the default at once, without reading the manifest or
        // logging.
        if (TextUtils.isEmpty(key)) {
            return ret;
        }
        // A null context fails inside getMetaDataBundle and is caught here, so the default is
        // returned.
        try {
            // 获取meta数据
            Bundle metaData = getMetaDataBundle(context);
            if (null != metaData) {
                // Bundle.getString yields defaultValue when the key is absent.
                ret = metaData.getString(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 输出日志
        LogBaseUtil.debugOneSDKTag("string meta-data key=" + key + ", value=" + ret);
        return ret;
    }

    /**
     * 获取针对 String Type 配置的值
     * 读取失败或异常则返回 ""
     */
    public static String getStringMetaData(Context context, String key) {
        return getStringMetaData(context, key, "");
    }

    // ---------------------------------------------
    // --------------  Boolean Type ----------------
    // ---------------------------------------------

    /**
     * 获取针对 Boolean Type 配置的值
     * 读取失败或异常则返回 defaultValue
     */
    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (TextUtils.isEmpty(key)) {
            return ret;
        }
        try {
            // 获取meta数据
            Bundle metaData = getMetaDataBundle(context);
            if (null != metaData) {
                // Bundle.getBoolean returns the default when the key is absent or holds another
                // type.
                ret = metaData.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 输出日志
        LogBaseUtil.debugOneSDKTag("boolean meta-data key=" + key + ", value=" + ret);
        return ret;
    }

    /**
     * 获取针对 Boolean Type 配置的值
     * 读取失败或异常则返回 false
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return getBooleanMetaData(context, key, false);
    }

    // ---------------------------------------------
    // --------------- Integer Type ----------------
    // ---------------------------------------------

    /**
     * 获取针对 Integer Type 配置的值
     * 读取失败或异常则返回 defaultValue
     */
    public static int getIntMetaData(Context context, String key, int defaultValue) {
        int ret = defaultValue;
        if (TextUtils.isEmpty(key)) {
            return ret;
        }
        try {
            // 获取meta数据
            Bundle metaData = getMetaDataBundle(context);
            if (null != metaData) {
                // Likewise getInt returns the default for a missing key or a value of another
                // type.
                ret = metaData.getInt(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 输出日志
        LogBaseUtil.debugOneSDKTag("int meta-data key=" + key + ", value=" + ret);
        return ret;
    }

    /**
     * 获取针对 Integer Type 配置的值
     * 读取失败或异常则返回 -1
     */
    public static int getIntMetaData(Context context, String key) {
        return getIntMetaData(context, key, -1);
    }

    // ---------------------------------------------
    // ---------------- Long Type ------------------
    // ---------------------------------------------

    /**
     * 获取针对 Long Type 配置的值
     * 读取失败或异常则返回 defaultValue
     */
    public static long getLongMetaData(Context context, String key, long defaultValue) {
        long ret = defaultValue;
        if (TextUtils.isEmpty(key)) {
            return ret;
        }
        try {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                // Reads the raw object so both boxed Integer and Long values are accepted; an
                // Integer 5 becomes 5L, and any other type, such as a String, leaves the default.
                Object longValue = metaData.get(key);
                if (longValue instanceof Integer) {
                    ret = (long)(Integer)longValue;
                } else if (longValue instanceof Long) {
                    ret = (long)longValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 输出日志
        LogBaseUtil.debugOneSDKTag("long meta-data key=" + key + ", value=" + ret);
        return ret;
    }

    /**
     * 获取针对 Long Type 配置的值
     * 读取失败或异常则返回 -1
     */
    public static long getLongMetaData(Context context, String key) {
        // The int -1 widens to -1L.
        return getLongMetaData(context, key, -1);
    }
}
