/*
 * Reads SIM and phone-type details from the system TelephonyManager: a carrier name from the
 * MCC+MNC code, the SIM's own operator name, whether the SIM is ready and whether the device has a
 * phone radio.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * utils about phone
 */
public class PhoneUtils {

    private PhoneUtils() {
        // Throwing blocks creating instances even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 根据 mnc 获取SIM卡运营商名称
     *
     */
    public static String getSimOperatorByMnc(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (operator == null) {
            return "";
        }
        // Listed codes map to one of three carrier names; any other code, an empty one included,
        // comes back unchanged.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
            case "46020":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return operator;
        }
    }

    /**
     * 获取SIM卡运营商名字
     *
     */
    public static String getSimOperatorName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    /**
     * 检查卡状态
     *
     * @return {@code true}: 正常<br>{@code false}: 异常
     */
    public static boolean isSimCardReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states return false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 判断设备是否是手机
     */
    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any radio type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as a phone.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

}
