package com.garvobex.sdk.base.util;

import android.content.res.Resources;

/**
 * Unit conversion for the screen the app runs on.
 */
public class ConvertUtils {
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
