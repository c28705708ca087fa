/*
 * Converts between byte arrays and lowercase hex text, two characters per byte with the high
 * nibble first.
 */
package com.garvobex.seasdk.btcore.common.util;

public class HexUtil {
    private static final String HEX_CHARS = "0123456789abcdef";
    private HexUtil() {
    }

    public static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // The byte is promoted to a sign-extended int, so masking with 0x0f after the shift
            // keeps only the high nibble; e.g. byte 0xF3 gives f then 3.
            sb.append(HEX_CHARS.charAt((b[i] >>> 4) & 0x0f));
            sb.append(HEX_CHARS.charAt(b[i] & 0x0f));
        }
        return sb.toString();
    }

    public static byte[] toByteArray(String hexString) {
        // Length is halved with integer division, so an odd-length string's last character is
        // ignored.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            // 因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

}
