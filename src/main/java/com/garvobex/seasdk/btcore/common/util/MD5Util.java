package com.garvobex.seasdk.btcore.common.util;

/**
 * Lower-case hex MD5, as the account requests send passwords.
 */
public class MD5Util {
    public static String md5Hex(String text) {
        return com.garvobex.sdk.base.util.MD5Util.getMD5(text);
    }
}
