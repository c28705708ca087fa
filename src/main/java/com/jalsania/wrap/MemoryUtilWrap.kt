/*
 * Reports memory figures as strings for the native side. Device-wide memory is returned as Gson
 * JSON, and a per-process breakdown as a brace-wrapped list of named sizes. The breakdown needs
 * API 23 or later, and earlier devices get a fixed message instead.
 */
package com.jalsania.wrap

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.google.gson.Gson

/**
 *  获取内存的一些信息
 */
object MemoryUtilWrap {

    private const val TAG = "MemoryUtilWrap"

    /**
     *  获取当前运行内存的信息
     */
    @JvmStatic
    fun getMemoryInfo(param: String): String {
        Log.d(TAG, "getMemoryInfo: $param")
        val mActivityManager = NativeManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(mi)
        Log.d(TAG, "getMemoryInfo: $mi")
        // Gson writes the object's fields by reflection, so the JSON keys are MemoryInfo's own
        // field names.
        return Gson().toJson(mi)
    }

    /**
     *  获取 app debug 的信息
     */
    @JvmStatic
    @JvmOverloads
    fun getDebugMemoryStats(param: String, activity: Activity = NativeManager.getActivity()): String {
        Log.d(TAG, "getDebugMemoryStats: $param")
        // Only the calling process is queried, so memoryInfo holds exactly one entry.
        val pid = Process.myPid()
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = activityManager.getProcessMemoryInfo(intArrayOf(pid))
        var memoryStatus = "low api level (<= m), no memory stats"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val listStatName = arrayListOf<String>("summary.java-heap", "summary.native-heap", "summary.code", "summary.stack", "summary.graphics",
                    "summary.private-other", "summary.system", "summary.total-pss", "summary.total-swap")
            // The stats keep the order of listStatName, and toMap keeps that order in the output.
            val objList = listStatName.map { getStatByName(memoryInfo.get(0), it) }

            val ret = objList.toMap().toReadableString()
            Log.d(TAG, "getDebugMemoryStats: $ret")
            memoryStatus = ret
        } else {
            Log.d(TAG, "device api level <= m, return getDebugMemoryStats empty")
        }
        return memoryStatus
    }

    private fun getStatByName(memoryInfo: Debug.MemoryInfo, name: String): Pair<String, String> {
        // getMemoryStat gives kilobytes as a string, and integer division by 1024 floors the
        // result, so "52340" becomes "51mb". A stat that is not present becomes "0mb".
        return name to "${(memoryInfo.getMemoryStat(name)?.toInt() ?: 0) / 1024}mb"
    }

    /**
     * Formats the map like Map.toString, but separates entries with a comma and five spaces, e.g.
     * {summary.java-heap=12mb,     summary.code=3mb}. An empty map gives {}.
     */
    private fun <K, V> Map<K, V>.toReadableString(): String {
        val iMax = size - 1
        if (iMax == -1) {
            return "{}"
        }
        val b = StringBuilder()
        b.append('{')
        for ((index, entry) in this.entries.withIndex()) {
            val key = entry.key
            val value = entry.value
            // A map that contains itself is printed as (this Map) instead of recursing.
            b.append(if (key === this) "(this Map)" else key)
            b.append('=')
            b.append(if (value === this) "(this Map)" else value)
            if (index == iMax) {
                return b.append('}').toString()
            }
            b.append(',')
            b.append(' ').append(' ').append(' ').append(' ').append(' ')
        }
        return b.toString()



    }
}
