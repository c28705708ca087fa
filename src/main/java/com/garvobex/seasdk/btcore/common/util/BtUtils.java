package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;

import com.garvobex.sdk.base.util.ManifestBaseUtil;

/**
 * Manifest meta-data of the SDK's own part.
 */
public class BtUtils {
    public static boolean getBooleanMetaData(Context context, String key) {
        return ManifestBaseUtil.getBooleanMetaData(context, key, false);
    }
}
