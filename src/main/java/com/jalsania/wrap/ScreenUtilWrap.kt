/*
 * Sets and reads the current activity's window brightness override on a 0 to 100 scale. That scale
 * maps to the window's 0.0 to 1.0 screenBrightness.
 */
package com.jalsania.wrap

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jalsania.bridge.NativeManager

/**
 * 屏幕信息
 */
object ScreenUtilWrap {

    private const val TAG = "ScreenUtilWrap"
    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    /**
     * 设置屏幕亮度 0 ~ 100
     */
    @JvmStatic
    fun setScreenBrightness(param: String) {
        val map = NativeManager.convertToJsonMap(param)
        val brightness = map["brightness"] as? Int ?: -1
        val activity = NativeManager.getActivity()

        val window = activity.window
        val layoutParam = window.attributes
        // A value of 50 becomes 0.5f. A missing value gives -0.01f, a negative value that the
        // platform treats as no override.
        layoutParam.screenBrightness = brightness / 100.0f
        
        handler.post {
            window.attributes = layoutParam
        }
    }

    @JvmStatic
    fun getScreenBrightness(param: String): Int {
        Log.d(TAG, "getScreenBrightness: $param")
        val window = NativeManager.getActivity().window
        // With no override the window holds -1f, so this returns -100.
        val result = (window.attributes.screenBrightness * 100).toInt()
        Log.d(TAG, "getScreenBrightness: result: $result")
        return result
    }
}
