/*
 * Lets the game read int, boolean and string manifest meta-data by handing each lookup, with its
 * default, to the SDK's ManifestBaseUtil.
 */
package com.jalsania.unity.util

import android.content.Context
import com.garvobex.sdk.base.util.ManifestBaseUtil

/**
 * Manifest meta-data for the game's calls.
 */
object ManifestUtil {
    @JvmStatic
    fun getIntMetaData(context: Context, key: String, defaultValue: Int): Int =
        ManifestBaseUtil.getIntMetaData(context, key, defaultValue)

    @JvmStatic
    fun getBooleanMetaData(context: Context, key: String, defaultValue: Boolean): Boolean =
        ManifestBaseUtil.getBooleanMetaData(context, key, defaultValue)

    /**
     * A null string result is replaced by the given default.
     */
    @JvmStatic
    fun getMetaData(context: Context, key: String, defaultValue: String): String =
        ManifestBaseUtil.getStringMetaData(context, key, defaultValue) ?: defaultValue
}
