/*
 * Tells the device's maker from the build's manufacturer and brand fields, and reads hidden system
 * properties by reflection.
 */
package com.garvobex.sdk.base.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which maker's system the device runs, and its system properties.
 */
public class RomUtil {
    /**
     * True when any given name equals the manufacturer or the brand, ignoring case; the match is
     * exact, so the brand "HONOR" counts for Huawei but a longer value does not.
     */
    private static boolean maker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return maker("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return maker("xiaomi", "redmi");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isOppo() {
        return maker("oppo");
    }

    public static boolean isMeizu() {
        return maker("meizu");
    }

    public static boolean isSamsung() {
        return maker("samsung");
    }

    /** A system property, "" when unset or unreadable. */
    public static String getSystemProperty(String key) {
        try {
            // The class is not in the public SDK, so it is looked up by name, and any failure to
            // find or call it returns "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The get method is static, so the receiver is null, and "" is the default returned
            // when the key is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
