/*
 * Exposes AndroidManifest meta-data lookups to Unity. Each method parses a JSON string, reads its
 * "key" entry and delegates to ManifestUtil with a fixed default of -1, false or an empty string.
 */
package com.jalsania.unity

import com.jalsania.bridge.NativeManager
import com.jalsania.unity.util.ManifestUtil

/**
 * 获取AndroidManifest.xml文件中属性值
 * 需要在application下加上：<meta-data android:name="XXX" android:value="AAA" />
 */
@Suppress("UNUSED")
object ManifestUtilWrap {
    @JvmStatic
    fun getIntMetaData(param: String): Int {
        val jsonMap = NativeManager.convertToJsonMap(param)
        // The hard cast throws when "key" is missing or is not a string, rather than falling back
        // to the default.
        val key = jsonMap["key"] as String
        return ManifestUtil.getIntMetaData(NativeManager.getContext(), key, -1)
    }

    @JvmStatic
    fun getBooleanMetaData(param: String): Boolean {
        val jsonMap = NativeManager.convertToJsonMap(param)
        val key = jsonMap["key"] as String
        return ManifestUtil.getBooleanMetaData(NativeManager.getContext(), key, false)
    }

    @JvmStatic
    fun getStringMetaData(param: String): String {
        val jsonMap = NativeManager.convertToJsonMap(param)
        val key = jsonMap["key"] as String
        return ManifestUtil.getMetaData(NativeManager.getContext(), key, "")
    }
}
