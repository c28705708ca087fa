/*
 * Answers package questions through the application context held by ContextBaseUtil: whether a
 * package is installed and its version name, each found by scanning the whole installed-package
 * list with a case-insensitive name match, plus shortcuts for several social and store apps. It
 * also compares two major.minor.patch version names numerically.
 */
package com.garvobex.sdk.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Locale;

/**
 * package util
 */

public class PackageUtil {


    public static boolean isAppInstalled(String packageName) {
        // Without an application context no lookup is possible, so the answer is false.
        if (ContextBaseUtil.getInstance().getApplicationContext() == null){
            return false;
        }
        PackageManager pm = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (pm == null){
            return false;
        }
        // Flags 0 asks for basic package info only, which already carries package and version
        // names.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        boolean installed = false;

        for (PackageInfo packageInfo : packages) {
            // Installed names and the argument are both lowercased, so "com.Foo" matches its own
            // package. A null argument throws once the list is non-empty.
            String pkgName = packageInfo.packageName.toLowerCase(Locale.ENGLISH);

            if(packageName.toLowerCase(Locale.ENGLISH).equals(pkgName)) {
                LogBaseUtil.verboseOneSDKTag("App " + packageName + " is installed");
                installed = true;
                break;
            }
        }

        // Logs the negative result once, after the full scan.
        if (!installed) {
            LogBaseUtil.verboseOneSDKTag("App " + packageName + " isn`t installed");
        }

        return installed;
    }

    public static String getAppVersionName(String packageName){
        // Stays null when there is no context, no PackageManager or no matching package; a match
        // can also carry a null versionName.
        String versionName = null;
        if (ContextBaseUtil.getInstance().getApplicationContext() == null){
            return versionName;
        }
        PackageManager pm = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (pm == null){
            return versionName;
        }
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            String pkgName = packageInfo.packageName.toLowerCase(Locale.ENGLISH);

            if(packageName.toLowerCase(Locale.ENGLISH).equals(pkgName)) {
                versionName = packageInfo.versionName;
                break;
            }
        }
        return versionName;
    }

    public static boolean isWeiboClientInstalled() {
        return isAppInstalled("com.sina.weibo");
    }

    public static boolean isQQClientInstalled() {
        // Either package counts; each isAppInstalled call rescans the list, so a miss costs two
        // full scans.
        return isAppInstalled("com.tencent.mobileqq") || isAppInstalled("com.tencent.tim");
    }

    public static boolean isQQZoneClientInstalled() {
        return isAppInstalled("com.tencent.mobileqq") || isAppInstalled("com.qzone");
    }

    public static boolean isWeixinClientInstalled(){
        return isAppInstalled("com.tencent.mm");
    }

    public static boolean isTapTapClientInstalled(){
        return isAppInstalled("com.taptap");
    }

    public static boolean isDouyinClientInstalled(){
        return isAppInstalled("com.ss.android.ugc.aweme");
    }

    /**
     * 按 主.次.修订 比较两个版本名
     */
    public static int compareToVersionName(String v1, String v2) throws IllegalArgumentException {
        int versionCompare;
        // The format check is delegated to PatternUtil; failing input throws
        // IllegalArgumentException before any parsing.
        if (!PatternUtil.isVersionName(v1) || !PatternUtil.isVersionName(v2)) {
            throw new IllegalArgumentException("versionName不符合格式");
        }
        String[] logicSdkVersionArray = v1.split("\\.");
        String[] appSdkVersionArray = v2.split("\\.");
        // Parts compare as numbers, not text: "1.10.0" against "1.9.5" ties on major, then 10
        // against 9 returns a positive value.
        int logiMainVersion = Integer.parseInt(logicSdkVersionArray[0]);
        int logiMinorVersion = Integer.parseInt(logicSdkVersionArray[1]);
        int logiPatchVersion = Integer.parseInt(logicSdkVersionArray[2]);
        int appMainVersion = Integer.parseInt(appSdkVersionArray[0]);
        int appMinorVersion = Integer.parseInt(appSdkVersionArray[1]);
        int appPatchVersion = Integer.parseInt(appSdkVersionArray[2]);
        // The first non-zero comparison decides; equal versions give 0, and the result is negative
        // when v1 is older.
        versionCompare = Integer.compare(logiMainVersion, appMainVersion);
        if (versionCompare != 0) {
            return versionCompare;
        }
        versionCompare = Integer.compare(logiMinorVersion, appMinorVersion);
        if (versionCompare != 0) {
            return versionCompare;
        }

        return Integer.compare(logiPatchVersion, appPatchVersion);
    }
}
