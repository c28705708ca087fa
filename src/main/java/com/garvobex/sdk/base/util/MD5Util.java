/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, or an empty string when
 * hashing fails, a null input included.
 */
package com.garvobex.sdk.base.util;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class MD5Util {

    /**
     * MD5加密字符串，返回小写字符串，加密异常则返回空字符串
     */
    public static String getMD5(String str) {
        String hash = "";
        try {
            MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");

            byte[] array = messageDigest.digest(str.getBytes("UTF-8"));

            hash = bytesToHex(array);

        } catch (Exception ex) {
            // 抛异常则返回空字符串
            ex.printStackTrace();
        }
        return hash;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking turns a byte of -1 into 255, and values below 0x10 get a leading zero, so
            // 0x0A prints as 0a and the 16-byte digest always gives 32 characters.
            int b = aByte & 0xFF;
            if (b < 0x10) sb.append('0');
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }
}
