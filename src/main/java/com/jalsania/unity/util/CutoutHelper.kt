package com.jalsania.unity.util

import android.app.Activity
import android.os.Build

/**
 * The safe area of the screen: how far each edge is covered by a display cutout, in pixels.
 */
object CutoutHelper {
    data class SafeRect(val left: Int, val top: Int, val right: Int, val bottom: Int)

    private var safeRect = SafeRect(0, 0, 0, 0)

    @JvmStatic
    fun getSafeRect(): SafeRect = safeRect

    /** Reads the cutout of the activity's window; without one (or before API 28) all are 0. */
    @JvmStatic
    fun initCutoutInfo(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        val cutout = activity.window.decorView.rootWindowInsets?.displayCutout
        safeRect = if (cutout == null) SafeRect(0, 0, 0, 0)
        else SafeRect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }
}
