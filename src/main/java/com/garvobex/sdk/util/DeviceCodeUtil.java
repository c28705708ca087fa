/*
 * Produces a persistent device code and the identifier fields of a tracking map. getDeviceCode
 * returns the stored code, or derives one in initDeviceCode from stored IMEI, then Android ID,
 * then Wi-Fi MAC, then a random UUID, recording which source won as the type. Each identifier is
 * cached both in a static field and in the GAME_SP file through SharedPreferencesUtils. Getters
 * consult the field, then the file, then the system source. getSaTrackMap calls those getters, so
 * building the map can itself trigger lookups and writes.
 */
package com.garvobex.sdk.util;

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
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;

/**
 * DeviceCode工具类
 */
public class DeviceCodeUtil {

    /**
     * 设备号保存在磁盘上的key
     */
    private static final String SP_KEY_DEVICE_CODE = "sp_device_code";

    /**
     * IMSI保存在磁盘上的key
     */
    private static final String SP_KEY_IMSI = "sp_imsi";

    /* 本类的设备号 ↓ */
    /**
     * AndroidId
     */
    private static String sAndroidId;
    private static final String SP_KEY_ANDROID_ID = "sp_android_id";

    /**
     * IMEI
     */
    private static String sIMEI;
    private static final String SP_KEY_IMEI = "sp_imei";

    /**
     * 设备号类型
     */
    private static String sDeviceCodeType;
    private static final String SP_KEY_DEVICE_CODE_TYPE = "sp_device_code_type";

    /**
     * WifiMac
     */
    private static String sWifiMac;
    private static final String SP_KEY_WIFI_MAC = "sp_wifi_mac";

    /**
     * UUID
     */
    private static String sUUID;
    private static final String SP_KEY_UUID = "sp_uuid";
    /* 本类的设备号 ↑ */

    /* 本类的设备号的类型 ↓ */
    private static final String TYPE_ANDROID_ID = "AndroidID";
    private static final String TYPE_IMEI = "IMEI";
    private static final String TYPE_WIFI_MAC = "MacAddress";
    private static final String TYPE_UUID = "UUID";
    /* 本类的设备号的类型 ↑ */

    /**
     * 获取设备号
     *
     * @param ctx Context
     * @return 设备号
     */
    public static String getDeviceCode(Context ctx) {
        // Once stored, the code is returned without re-checking any source, so it stays stable
        // even if a higher-priority source appears later.
        String deviceCode = SharedPreferencesUtils.getString(SP_KEY_DEVICE_CODE);
        if (TextUtils.isEmpty(deviceCode)) {
            BtsdkLog.d("DeviceCode deviceCode sp= " + deviceCode);
            deviceCode = initDeviceCode(ctx);
            SharedPreferencesUtils.setString(SP_KEY_DEVICE_CODE, deviceCode);
        }
        BtsdkLog.d("DeviceCode getDeviceCode = " + deviceCode);
        return deviceCode;
    }

    /**
     * 获取统计所需的map
     *
     * @param ctx Context
     * @return 统计所需的map
     */
    public static Map<String, String> getSaTrackMap(Context ctx) {
        // A new map is built on each call; IDFA and OAID are fixed empty strings, and unavailable
        // sources appear as "". UUID is never empty because getUuid creates one on demand.
        Map<String, String> map = new HashMap<>();
        map.put("deviceidType", getDeviceCodeType());
        map.put("IDFA", "");
        map.put("OAID", "");
        map.put("IMEI", getImeiByOld());
        map.put("AndroidID", getAndroidId(ctx));
        map.put("UUID", getUuid());
        map.put("MacAddress", getWifiMac());
        return map;
    }

    /**
     * 参数优先，其次磁盘
     *
     * @param value 参数
     * @param key   磁盘的key
     * @return String
     */
    private static String getCacheString(String value, String key) {
        // The in-memory value wins, then the stored value, and "" comes back when neither exists.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return SharedPreferencesUtils.getString(key);
    }

    /**
     * 设置类型
     *
     * @param deviceCodeType 类型
     */
    private static void setDeviceCodeType(String deviceCodeType) {
        // Writing to both memory and disk lets getDeviceCodeType report the same type after a
        // process restart.
        sDeviceCodeType = deviceCodeType;
        SharedPreferencesUtils.setString(SP_KEY_DEVICE_CODE_TYPE, deviceCodeType);
    }

    /**
     * 获取类型
     *
     * @return String
     */
    private static String getDeviceCodeType() {
        sDeviceCodeType = getCacheString(sDeviceCodeType, SP_KEY_DEVICE_CODE_TYPE);
        return sDeviceCodeType;
    }

    /**
     * 获取AndroidId
     *
     * @param ctx Context
     */
    private static String getAndroidId(Context ctx) {
        BtsdkLog.d("DeviceCode AndroidId = " + sAndroidId);
        sAndroidId = getCacheString(sAndroidId, SP_KEY_ANDROID_ID);
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        // When the setting is empty, nothing is stored, so the next call queries the system again.
        sAndroidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(sAndroidId)) {
            // The stored form is MODEL_BOARD_id, e.g. "M1_B2_abc", and this combined string also
            // becomes the device code when Android ID is chosen.
            sAndroidId = Build.MODEL + "_" + Build.BOARD + "_" + sAndroidId;
            SharedPreferencesUtils.setString(SP_KEY_ANDROID_ID, sAndroidId);
        }
        BtsdkLog.d("DeviceCode AndroidId init = " + sAndroidId);
        return sAndroidId;
    }

    /**
     * 获取MacAddress
     */
    private static String getWifiMac() {
        BtsdkLog.d("DeviceCode WifiMac = " + sWifiMac);
        sWifiMac = getCacheString(sWifiMac, SP_KEY_WIFI_MAC);
        if (!TextUtils.isEmpty(sWifiMac)) {
            return sWifiMac;
        }

        try {
            // Walks the interfaces until one is named wlan0; a null enumeration or no match
            // returns "" without caching, so the next call scans again.
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            if (allNetInterfaces == null) {
                return "";
            }

            NetworkInterface netInterface;
            do {
                if (!allNetInterfaces.hasMoreElements()) {
                    return "";
                }
                netInterface = allNetInterfaces.nextElement();
            } while (!netInterface.getName().equals("wlan0"));

            // formatMac can return "", which is then stored; because getCacheString treats "" as
            // absent, the scan repeats on later calls.
            sWifiMac = formatMac(netInterface.getHardwareAddress());
            BtsdkLog.d("DeviceCode WifiMac init = " + sWifiMac);
            SharedPreferencesUtils.setString(SP_KEY_WIFI_MAC, sWifiMac);
            return sWifiMac;
        } catch (Exception ex) {
            // Any exception from the interface lookup, such as SocketException, is logged and ""
            // is returned.
            Log.e("tag", ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * MacAddress格式化
     *
     * @param data byte[]
     * @return String
     */
    private static String formatMac(byte[] data) {
        // Only a 6-byte hardware address is formatted, into 17 characters: 12 hex digits and 5
        // colons.
        if (data == null || data.length != 6) {
            return "";
        }
        byte[] out = new byte[17];
        int j = 0;
        for (int i = 0; i <= 5; i++) {
            // Masking before the shift keeps the index within 0..15 for negative bytes, e.g. 0xFF
            // (-1 as a byte) gives 0xF0 >> 4 = 15, so 'F'.
            out[j] = HEX_DIGITS[(0xF0 & data[i]) >> 4];
            out[j + 1] = HEX_DIGITS[0x0F & data[i]];
            // j advances 3 places (two digits and a colon) after each byte except the last, which
            // has no trailing colon.
            if (i != 5) {
                out[j + 2] = ':';
                j += 3;
            }
        }
        return new String(out);
    }

    private static final byte[] HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    /**
     * 初始化设备号
     *
     * @param ctx Context
     * @return 设备号
     */
    private static String initDeviceCode(Context ctx) {
        // IMEI is read from storage only, with no system query, so this branch succeeds only when
        // an IMEI was saved earlier.
        sIMEI = getImeiByOld();
        if (!TextUtils.isEmpty(sIMEI)) {
            setDeviceCodeType(TYPE_IMEI);
            return sIMEI; // 优先获取imei
        }
        if (!TextUtils.isEmpty(getAndroidId(ctx))) {
            setDeviceCodeType(TYPE_ANDROID_ID);
            // The second getAndroidId call returns the value just cached in the static field.
            return getAndroidId(ctx); // 其次androidId
        }
        if (!TextUtils.isEmpty(getWifiMac())) {
            setDeviceCodeType(TYPE_WIFI_MAC);
            // The second getWifiMac call returns the cached field, avoiding a second interface
            // scan.
            return getWifiMac(); // 其次wifiMac地址
        }
        // This fallback never yields an empty code, since getUuid generates a value when none is
        // stored.
        String uuid = getUuid();
        setDeviceCodeType(TYPE_UUID);
        BtsdkLog.d("DeviceCode uuid  = " + uuid);
        return uuid; // 如果都获取不到，就通过UUID.randomUUID()获取
    }

    /**
     * 老方式获取IMEI
     *
     * @return String
     */
    private static String getImeiByOld() {
        if (!TextUtils.isEmpty(sIMEI)) {
            return sIMEI;
        }
        return SharedPreferencesUtils.getString(SP_KEY_IMEI);
    }

    /**
     * 获取日志中的IMSI值
     *
     * @return 日志中的IMSI值
     */
    public static String getImsi() {
        // When no IMSI is stored, the shared UUID is returned instead, so IMSI and UUID can be the
        // same value.
        String imsi = SharedPreferencesUtils.getString(SP_KEY_IMSI);
        if (TextUtils.isEmpty(imsi)) {
            imsi = getUuid();
        }
        return imsi;
    }

    /**
     * 获取UUID值
     *
     * @return UUID值
     */
    public static String getUuid() {
        // The UUID is created once and persisted, so later launches return the same value until
        // the GAME_SP file is cleared.
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        sUUID = SharedPreferencesUtils.getString(SP_KEY_UUID);
        if (TextUtils.isEmpty(sUUID)) {
            sUUID = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(SP_KEY_UUID, sUUID);
        }
        return sUUID;
    }

}
