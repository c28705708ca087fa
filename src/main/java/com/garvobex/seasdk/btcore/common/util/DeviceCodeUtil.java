/*
 * Produces a device identifier and a set of tracking fields, each value resolved first from a
 * static field, then from shared preferences, and only then from the device. getDeviceCode
 * persists the chosen code once; initDeviceCode takes the first non-empty source in the order
 * stored IMEI, Android ID, wlan0 MAC address, then a random UUID, and records which one won as the
 * device code type. getSaTrackMap reports every source together with that type. Storage goes
 * through SharedPreferencesUtils, whose writes need the ContextUtil application context to exist.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceCodeUtil {

    /**
     * In-memory caches; null or empty means not loaded yet, so the stored preference is consulted
     * next.
     */
    private static String sIMEI;
    private static String sDeviceCodeType;
    private static String sUUID;
    private static String sAndroidId;
    private static String sWifiMac;

    /**
     * Labels stored under SP_KEY_DEVICE_CODE_TYPE and reported as deviceidType.
     */
    private static final String TYPE_IMEI = "IMEI";
    private static final String TYPE_UUID = "UUID";
    private static final String TYPE_ANDROID_ID = "AndroidID";
    private static final String TYPE_WIFI_MAC = "MacAddress";


    private static final String SP_KEY_UUID = "sp_uuid";
    private static final String SP_KEY_DEVICE_CODE_TYPE = "sp_device_code_type";
    private static final String SP_KEY_ANDROID_ID = "sp_android_id";
    private static final String SP_KEY_DEVICE_CODE = "sp_device_code";
    private static final String SP_KEY_WIFI_MAC = "sp_wifi_mac";


    private static final String SP_KEY_IMSI = "sp_imsi";

    private static final String SP_KEY_IMEI = "sp_imei";

    private static final byte[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getDeviceCode(Context context) {
        // A missing key reads as an empty string, which triggers generation; a non-empty stored
        // code is returned unchanged across launches.
        String deviceCode = SharedPreferencesUtils.getString(SP_KEY_DEVICE_CODE);
        if (TextUtils.isEmpty(deviceCode)) {
            BtsdkLog.d("DeviceCode deviceCode sp= " + deviceCode );
            deviceCode = initDeviceCode(context);
            SharedPreferencesUtils.setString(SP_KEY_DEVICE_CODE, deviceCode);
        }
        BtsdkLog.d("DeviceCode getDeviceCode = " + deviceCode );
        return deviceCode;
    }

    public static Map<String, String> getSaTrackMap(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceidType", getDeviceCodeType());
        // IDFA and OAID are always sent as empty strings.
        map.put("IDFA", "");
        map.put("OAID", "");
        map.put("IMEI", getImeiByOld());
        map.put("AndroidID", getAndroidId(context));
        map.put("UUID", getUuid());
        map.put("MacAddress", getWifiMac());
        return map;
    }

    /**
     * The stored value is empty when the key is absent.
     */
    private static String getCacheString(String cache, String key) {
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        return SharedPreferencesUtils.getString(key);
    }

    private static void setDeviceCodeType(String type) {
        sDeviceCodeType = type;
        SharedPreferencesUtils.setString(SP_KEY_DEVICE_CODE_TYPE, type);
    }

    private static String getDeviceCodeType() {
        sDeviceCodeType = getCacheString(sDeviceCodeType, SP_KEY_DEVICE_CODE_TYPE);
        return sDeviceCodeType;
    }

    private static String getAndroidId(Context context) {
        String android_id="";
        BtsdkLog.d("DeviceCode AndroidId = " + sAndroidId );
        // When neither cache holds a value, ANDROID_ID is read and, if present, prefixed with
        // model and board, e.g. model X, board Y, id abc gives X_Y_abc, which is persisted. An
        // empty id stays in memory only, so the next call reads the setting again.
        sAndroidId = getCacheString(sAndroidId, SP_KEY_ANDROID_ID);
        if (TextUtils.isEmpty(sAndroidId)) {
            android_id= Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            sAndroidId = android_id;
            if (!TextUtils.isEmpty(android_id)) {
                sAndroidId=Build.MODEL + "_" +Build.BOARD + "_" + android_id;
                SharedPreferencesUtils.setString(SP_KEY_ANDROID_ID, sAndroidId );
            }
            BtsdkLog.d("DeviceCode AndroidId init = " + sAndroidId );
        }
        return sAndroidId;

    }




    private static String getWifiMac() {
        BtsdkLog.d("DeviceCode WifiMac = " + sWifiMac );
        // A non-empty cached or stored address returns without touching network interfaces.
        sWifiMac = getCacheString(sWifiMac, SP_KEY_WIFI_MAC);
        if (!TextUtils.isEmpty(sWifiMac)) {
            return sWifiMac;
        }

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return "";
            }

            NetworkInterface ne;
            while (networkInterfaces.hasMoreElements()) {
                ne = networkInterfaces.nextElement();
                // Only the interface named wlan0 counts; the first match returns and stores its
                // result even when formatMac yields an empty string.
                if (ne.getName().equals("wlan0")) {
                    sWifiMac = formatMac(ne.getHardwareAddress());
                    BtsdkLog.d("DeviceCode WifiMac init = " + sWifiMac );
                    SharedPreferencesUtils.setString(SP_KEY_WIFI_MAC, sWifiMac );
                    return sWifiMac;
                }
            }

        } catch (Exception ex) {
            Log.e("tag", ex.getMessage(), ex);
            return "";
        }
        return "";
    }

    private static String formatMac(byte[] mac) {
        // Anything but a six-byte address yields an empty string.
        if (mac == null || mac.length != 6) {
            return "";
        }
        // Six bytes give twelve hex digits plus five colons, 17 characters.
        int len = 17;
        byte[] ret = new byte[len];
        int ret_ix = 0;
        for (int i = 0; i <= 5; i++) {
            byte b = mac[i];
            // Masking with 0xF0 drops the sign extension a negative byte gets as an int before the
            // shift; e.g. byte 0xAB gives indices 10 and 11, printed as AB.
            ret[ret_ix++] = HEX_DIGITS[(b & 0xF0) >> 4];
            ret[ret_ix++] = HEX_DIGITS[b & 0x0F];
            if (i != 5) {
                ret[ret_ix++] = ':';
            }
        }
        return new String(ret);
    }

    private static String initDeviceCode(final Context context) {
        sIMEI = getImeiByOld();
        // The first non-empty source wins and its type is persisted alongside the code.
        if (!TextUtils.isEmpty(sIMEI)) {
            setDeviceCodeType(TYPE_IMEI);
            return sIMEI;
        } else if (!TextUtils.isEmpty(getAndroidId(context))) {
            setDeviceCodeType(TYPE_ANDROID_ID);
            // The second call returns the value cached by the check above.
            return getAndroidId(context);
        } else if (!TextUtils.isEmpty(getWifiMac())) {
            setDeviceCodeType(TYPE_WIFI_MAC);
            return getWifiMac();
        } else {
            String uuid = getUuid();
            setDeviceCodeType(TYPE_UUID);
            BtsdkLog.d("DeviceCode uuid  = " + uuid );
            return uuid;
        }
    }

    private static String getImeiByOld() {
        // Reads only the cache and preferences, returning empty when neither holds a value.
        if (!TextUtils.isEmpty(sIMEI)) {
            return sIMEI;
        }
        return SharedPreferencesUtils.getString(SP_KEY_IMEI);
    }

    /**
     * 获取 SIM 卡的 IMSI 码 即国际移动用户识别码，是区分移动用户的标志, 储存在SIM卡中，可用于区分移动用户的有效信息
     */
    public static String getImsi() {
        // Without a stored IMSI the persistent UUID is returned, the same value getUuid gives.
        String sImsi = SharedPreferencesUtils.getString(SP_KEY_IMSI);
        if (TextUtils.isEmpty(sImsi)) {
            return getUuid();
        }
        return sImsi;
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public static String getUuid() {
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        sUUID = SharedPreferencesUtils.getString(SP_KEY_UUID);
        // Generated once and persisted, so the same UUID survives restarts until preferences are
        // cleared.
        if (TextUtils.isEmpty(sUUID)) {
            sUUID = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(SP_KEY_UUID, sUUID);
        }
        return sUUID;
    }

}
