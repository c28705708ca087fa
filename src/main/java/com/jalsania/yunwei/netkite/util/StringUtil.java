package com.jalsania.yunwei.netkite.util;

import android.text.TextUtils;

import java.net.URI;

/** Text checks. */
public class StringUtil {
    /** An absolute http or https address with a host. */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            URI uri = new URI(text);
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
