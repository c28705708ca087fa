/*
 * Reads monitoring settings from string resources that are looked up by name in the app's own
 * package at run time, so the host app supplies the values. Each getter resolves the resource id
 * with getIdentifier and returns a fallback of null, 0 or false when the lookup fails.
 * getHttpMonitorUrl combines three of these values into the upload URL, and getAppVersion reads
 * the installed version name.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class QiniuConfig {
    private final static String APP_KEY = "qiniu_app_key";
    private final static String URL = "qiniu_url";
    private final static String LOG_LEVEL = "qiniu_log_level";
    private final static String LOG_STACK_TRACE = "qiniu_log_stack_trace";
    /**
     * getLogStackTrace returns true only for the exact string "true"; "True" or "1" give false.
     */
    private final static String LOG_STACK_TRACE_FLAG = "true";
    private final static String REQUEST_PATH = "qiniu_request_path";
    private final static String LOG_TAG_NAME = "qiuniu_log_tag_name";


    private static int getStringId(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
        // Resources.NotFoundException, which each getter below catches.
        return context.getResources()
                .getIdentifier(name, "string", context.getPackageName());
    }
    /*app_key*/
    public static String getAppKey(Context context) {
        try {
            return context.getResources()
                    .getString(getStringId(context, APP_KEY));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /*request_url*/

    public static String getQiniuUrl(Context context) {

        try {
            return context.getResources()
                    .getString(getStringId(context, URL));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /*request_path*/

    public static String getQiniuRequestPath(Context context) {
        try {
            return context.getResources()
                    .getString(getStringId(context, REQUEST_PATH));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /*tag_name*/
    public static String getLogTagName(Context context) {
        try {
            return context.getResources()
                    .getString(getStringId(context, LOG_TAG_NAME));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /* url template filled with app key and request path */

    public static String getHttpMonitorUrl(Context context) {
        String qiniuUrl = getQiniuUrl(context);
        if (qiniuUrl == null) {
            return null;
        }
        // The URL resource acts as a format string filled with the app key and then the request
        // path; e.g. "a/%s/b/%s" with key "k" and path "p" gives "a/k/b/p". A missing key or path
        // is formatted as the text "null".
        return String.format(qiniuUrl, getAppKey(context), getQiniuRequestPath(context));
    }
	/*log_level*/

    /**
     * The log level.
     *
     * @return default is 0;
     */
    public static int getLogLevel(Context context) {
        try {
            // A value that exists but is not numeric throws NumberFormatException, which this
            // catch does not handle.
            return Integer.parseInt(context.getResources()
                    .getString(getStringId(context, LOG_LEVEL)));
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

	/*log_stack_trace*/

    /**
     * If print log with stack trace .
     *
     * @return true or false, default is false
     */
    public static boolean getLogStackTrace(Context context) {
        try {
            return LOG_STACK_TRACE_FLAG.equals(context.getResources()
                    .getString(getStringId(context, LOG_STACK_TRACE)));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the package lookup fails.
        return "unknownVersion";
    }
}
