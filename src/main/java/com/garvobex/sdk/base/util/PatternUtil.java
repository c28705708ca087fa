/*
 * Checks whether text is a dotted version of three numbers.
 */
package com.garvobex.sdk.base.util;

import java.util.regex.Pattern;

/**
 * Text formats.
 */
public class PatternUtil {
    private static final Pattern VERSION_NAME = Pattern.compile("\\d+\\.\\d+\\.\\d+");

    /** "major.minor.patch", numbers only. */
    public static boolean isVersionName(String text) {
        // The whole text must match, so "1.2.3" passes and "1.2" or "v1.2.3" fails.
        return text != null && VERSION_NAME.matcher(text).matches();
    }
}
