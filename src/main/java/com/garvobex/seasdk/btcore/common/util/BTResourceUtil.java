/*
 * Resolves resources by name through ResourceUtil, using the application context from ContextUtil
 * unless a context is passed, and turns a missing id (0) into null or 0. Language handling has two
 * halves. setLanguage saves the code and updates the application Resources at once, and
 * changeLocale reads the saved code back to wrap a context created later. The meta-data getters
 * read the manifest through ManifestBaseUtil, with null, false or 0 as defaults.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's resources, looked up by name in the app package, its manifest meta-data and the
 * language the game chose (kept in GAME_SP under LANGUAGE_SETTING).
 */
public class BTResourceUtil {
    public static final String SP_NAME = "GAME_SP";
    public static final String SP_KEY_LANGUAGE = "LANGUAGE_SETTING";
    /**
     * setLanguage matches these exactly, so "EN" or "zh_TW" are rejected even though toLocale
     * could split a region. "jp" is kept as the game sends it and mapped to "ja" only when a
     * Locale is built.
     */
    private static final List<String> LANGUAGES = Arrays.asList(
            "bn", "cs", "da", "de", "en", "es", "fr", "in", "it", "jp", "ko", "mn", "pt", "ru", "sv", "th", "tr", "vi", "zh");

    /**
     * Each overload without a context comes through here, so those calls depend on ContextUtil
     * already holding an application context.
     */
    private static Context context() {
        return ContextUtil.getApplicationContext();
    }

    public static Resources getAppResources() {
        return context().getResources();
    }

    private static int id(Context context, String type, String name) {
        return ResourceUtil.getResourcesIdByName(context, type, name);
    }

    public static String findStringByName(String name) {
        return findStringByName(context(), name);
    }

    /** The string, or null when there is none of that name. */
    public static String findStringByName(Context context, String name) {
        int id = id(context, "string", name);
        // Id 0 is never a valid resource, so it marks a missing name. It becomes null here instead
        // of a getString call that would throw.
        return id == 0 ? null : context.getString(id);
    }

    public static int findStringIdByName(String name) {
        return id(context(), "string", name);
    }

    public static String[] findStringArrayByName(String name) {
        return ResourceUtil.findStringArrayByName(context(), name);
    }

    public static Drawable findDrawableByName(String name) {
        int id = findDrawableIdByName(name);
        // A null theme loads the drawable without theme attributes.
        return id == 0 ? null : getAppResources().getDrawable(id, null);
    }

    public static int findDrawableIdByName(String name) {
        return id(context(), "drawable", name);
    }

    public static int findColorByName(String name) {
        int id = id(context(), "color", name);
        // A missing color gives 0, which is also the int of fully transparent black, so callers
        // cannot tell the two apart.
        return id == 0 ? 0 : getAppResources().getColor(id, null);
    }

    public static ColorStateList findColorStateListByName(String name) {
        int id = id(context(), "color", name);
        return id == 0 ? null : getAppResources().getColorStateList(id, null);
    }

    public static Integer findIntegerByName(String name) {
        return findIntegerByName(context(), name);
    }

    public static Integer findIntegerByName(Context context, String name) {
        int id = id(context, "integer", name);
        // The result is a boxed Integer so a missing name can be null, distinct from a real 0.
        return id == 0 ? null : context.getResources().getInteger(id);
    }

    public static int findAnimIdByName(String name) {
        return id(context(), "anim", name);
    }

    public static int findStyleIdByName(String name) {
        return id(context(), "style", name);
    }

    public static int getAppIcon() {
        return context().getApplicationInfo().icon;
    }

    public static String getApplicationMetaData(String key) {
        return ManifestBaseUtil.getStringMetaData(context(), key, null);
    }

    public static boolean getApplicationMetaBooleanData(String key) {
        return ManifestBaseUtil.getBooleanMetaData(context(), key, false);
    }

    /** The int meta-data, 0 when absent. */
    public static int getApplicationIntMetaData(String key) {
        return ManifestBaseUtil.getIntMetaData(context(), key, 0);
    }

    /** The long meta-data, 0 when absent. */
    public static long getApplicationLongMetaData(String key) {
        return ManifestBaseUtil.getLongMetaData(context(), key, 0);
    }

    public static int getApkVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Any failure, such as an unknown package name, is logged and gives 0.
            return info.versionCode;
        } catch (Exception e) {
            BtsdkLog.e("getApkVersionCode: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Sets the SDK's language: one of bn cs da de en es fr in it jp ko mn pt ru sv th tr vi zh. The
     * code is kept for the SDK's pages and the app's resources switch to it.
     */
    public static boolean setLanguage(String languageCode) {
        // Example: "ja" is rejected because the list uses "jp"; "jp" passes and becomes the Locale
        // "ja".
        if (TextUtils.isEmpty(languageCode) || !LANGUAGES.contains(languageCode)) {
            BtsdkLog.e("setLanguage: unsupported language " + languageCode);
            return false;
        }
        Context context = context();
        // apply writes asynchronously. The saved code is what changeLocale reads back when it
        // wraps contexts later.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY_LANGUAGE, languageCode).apply();
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(toLocale(languageCode));
        // This changes the shared application Resources in place; only lookups made after this
        // call see the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return true;
    }

    /**
     * A context whose resources use the given locale, or the saved language when locale is null.
     * With neither, the base itself is returned.
     */
    public static Context changeLocale(Context base, Locale locale) {
        if (locale == null) {
            SharedPreferences sp = base.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            String saved = sp.getString(SP_KEY_LANGUAGE, "");
            if (TextUtils.isEmpty(saved)) {
                return base;
            }
            locale = toLocale(saved);
        }
        // The base configuration is copied so only the locale differs. createConfigurationContext
        // returns a new context and leaves the base untouched.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    private static Locale toLocale(String code) {
        // Example: "pt_BR" splits into language "pt" and country "BR", and "jp" becomes "ja". Any
        // parts after the second are ignored.
        String[] parts = code.split("_");
        String language = "jp".equals(parts[0]) ? "ja" : parts[0];
        return parts.length > 1 ? new Locale(language, parts[1]) : new Locale(language);
    }
}
