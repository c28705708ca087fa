/*
 * Sends caught exceptions and a user id to Bugly only when the boolean manifest meta-data flag
 * read in initBugly is true. When the flag is off, each posting or user-id call logs at debug
 * level and returns. The sub-channel helpers wrap their message in a typed exception and pass it
 * to postLogException(Throwable), which forwards it as a caught exception. initBugly must run
 * first, since the flag stays false until then.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.exception.SeaLogException;
import com.garvobex.seasdk.btcore.common.exception.SeaLoginException;
import com.garvobex.seasdk.btcore.common.exception.SeaPayException;
import com.garvobex.seasdk.btcore.common.exception.SeaShareException;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports caught exceptions and the user id to the Bugly crash reporting service.
 */
public class BuglyHelper {

    /**
     * Shared by every method; the default false drops all reports until initBugly reads the flag
     * as true.
     */
    private static boolean buglyEnable;

    public static final String BUGLY_ENABLE = "bt_bugly_enable";//Meta-data key that enables Bugly reporting


    public static void initBugly(Context applicationContext) {

        buglyEnable = BtUtils.getBooleanMetaData(applicationContext, BUGLY_ENABLE);

        if(!buglyEnable){
            Log.d("BtsdkLog", "Cannot upload the log info to Bugly");
            return;
        }
        try {
            CrashReport.initCrashReport(applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postLogException(String msg) {
        BuglyHelper.postLogException(new SeaLogException(msg));
    }

    public static void postLoginException(String subChannel, String msg) {
        // The message is the sub-channel name, a fixed label, then msg, so sub-channel "a" and msg
        // "b" give "a登录失败：b".
        BuglyHelper.postLogException(new SeaLoginException(subChannel + "登录失败：" + msg));
    }

    public static void postPayException(String subChannel, String msg) {
        BuglyHelper.postLogException(new SeaPayException(subChannel + "支付失败：" + msg));
    }

    public static void postShareException(String subChannel, String msg) {
        BuglyHelper.postLogException(new SeaShareException(subChannel + "分享异常:" + msg));
    }

    public static void postNetworkException(String msg) {
    }

    public static void postLogException(Throwable e) {

        // This log runs before the flag check, so it appears even when reporting is off.
        Log.d("BtsdkLog", "bugly postLogException : " + e.toString());

        if (!buglyEnable) {
            Log.d("BtsdkLog", "Cannot find the buglyClass or the bugly buglyEnable is false");
            return;
        }
        try {
            CrashReport.postCatchedException(e);
        } catch (Exception eb) {
            eb.printStackTrace();
        }

    }

    public static void setUserId(String userId) {

        if (!buglyEnable) {
            Log.d("BtsdkLog", "Cannot find the buglyClass or the bugly buglyEnable is false");
            return;
        }
        try {
            CrashReport.setUserId(userId);
        } catch (Exception eb) {
            eb.printStackTrace();
        }

    }
}
