package com.garvobex.sdk.util;

import android.content.Context;

import com.garvobex.sdk.base.util.ManifestBaseUtil;

/**
 * Manifest meta-data of the game: ids and switches.
 */
public class BtUtils {
    /** The int meta-data, -1 when absent. */
    public static int getIntMetaData(Context context, String key) {
        return ManifestBaseUtil.getIntMetaData(context, key);
    }

    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        return ManifestBaseUtil.getBooleanMetaData(context, key, defaultValue);
    }

    /** The channel id, meta-data btchannelId. */
    public static int getBtChannelId(Context context) {
        return ManifestBaseUtil.getIntMetaData(context, "btchannelId");
    }
}
