/*
 * Connects push messaging for native callers: init reads the app id and key from manifest
 * meta-data, or takes them directly, starts MiPushHelper and registers a callback with
 * BTNotificationManager. The callback launches the app when a push is clicked and stores the
 * string it is given in the static miToken, which getToken returns. Until that callback fires,
 * getToken returns "". setAlias parses a JSON string for userId and passes it to MiPushHelper.
 */
package com.jalsania.wrap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalsania.bridge.NativeManager;
import com.jalsania.notification.core.BTNotificationCallback;
import com.jalsania.notification.core.BTNotificationManager;
import com.jalsania.notification.push.xiaomi.MiPushHelper;

import java.util.Map;

public class NotificationPushWrap {

    /**
     * Starts as "" and afterwards holds the last value delivered to onReceivePushToken.
     */
    private static String miToken = "";

    public static void init() {
        String miPushAppId = getMetaData("miPushAppId");
        String miPushAppKey = getMetaData("miPushAppKey");
        init(miPushAppId, miPushAppKey);
    }

    public static void init(String miPushAppId, String miPushAppKey) {
        MiPushHelper.initIfNeeded(NativeManager.getContext(), miPushAppId, miPushAppKey);
        BTNotificationManager.getInstance().setCallback(new BTNotificationCallback() {
            @Override
            public void onPushNotificationClick(Context context, Bundle miPushMessage) {
                NativeManager.launchApplication(context);
            }

            @Override
            public void onReceivePushToken(Context context, String miPushCommand, Bundle data) {
                // The command string argument, not the data bundle, is what gets stored as the
                // token.
                miToken = miPushCommand;
            }
        });
    }

    public static void setAlias(String jsonStr) {
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(jsonStr);
        // An absent userId is sent to MiPushHelper as "".
        String userId = jsonMap.get("userId") == null ? "" : (String) jsonMap.get("userId");
        MiPushHelper.setAlias(NativeManager.getContext(), userId);
    }

    public static String getToken(String jsonStr) {
        return miToken;
    }

    private static String getMetaData(String key) {
        String miPushAppId = null;
        Context context = NativeManager.getContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                miPushAppId = appInfo.metaData.getString(key);
            }
            // Drops a leading "X_" or "x_", e.g. meta-data "X_12345" becomes "12345";
            // Bundle.getString returns null for a value stored as a number, so a prefixed value is
            // read as a string.
            if (miPushAppId != null && (miPushAppId.startsWith("X_") || miPushAppId.startsWith("x_"))) {
                miPushAppId = miPushAppId.substring(2);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package entry, missing meta-data or missing key all end here and return ""
        // instead of null.
        if (miPushAppId == null) {
            miPushAppId = "";
        }
        return miPushAppId;
    }

}
