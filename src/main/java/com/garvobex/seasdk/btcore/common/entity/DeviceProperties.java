/*
 * Snapshots the device and the installed game build into strings when constructed. The fields set
 * from Build fields at declaration are filled before the constructor body reads the identifiers,
 * package version, screen and network from the given context. Nothing is refreshed after
 * construction.
 */
package com.garvobex.seasdk.btcore.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.garvobex.seasdk.btcore.common.util.DeviceCodeUtil;
import com.garvobex.seasdk.btcore.common.util.NetworkUtils;

/**
 * The device and game build, as the SDK's requests and pages send them.
 */
public class DeviceProperties {
    public static final String SDK_VERSION = "1.0.0";

    public String sdkVersion = SDK_VERSION;
    public String phoneModel = Build.MODEL;
    public String imei;
    public String gameVersionName;
    public String gameVersionCode;
    public String density;
    public String displayScreenWidth;
    public String displayScreenHeight;
    public String networkInfo;
    public String gamepackageName;
    public String sdkType = "android";
    public String sysVersion = Build.VERSION.RELEASE;
    public String mac;

    public DeviceProperties(Context context) {
        // The device code and the MAC address both come from DeviceCodeUtil, the address from the
        // map it returns under the key "MacAddress".
        imei = DeviceCodeUtil.getDeviceCode(context);
        mac = DeviceCodeUtil.getSaTrackMap(context).get("MacAddress");
        gamepackageName = context.getPackageName();
        try {
            // If the package lookup fails, gameVersionName stays null and gameVersionCode becomes
            // "0".
            PackageInfo info = context.getPackageManager().getPackageInfo(gamepackageName, 0);
            gameVersionName = info.versionName;
            gameVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            gameVersionCode = "0";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The density is a scale factor as text, such as "2.0" or "2.75".
        density = String.valueOf(metrics.density);
        // The width is the short side and the height the long one, whatever the orientation.
        displayScreenWidth = String.valueOf(Math.min(metrics.widthPixels, metrics.heightPixels));
        // A 2400 by 1080 landscape screen gives a width of "1080" and a height of "2400", the same
        // as in portrait.
        displayScreenHeight = String.valueOf(Math.max(metrics.widthPixels, metrics.heightPixels));
        networkInfo = NetworkUtils.getNetworkTypeName(context);
    }
}
