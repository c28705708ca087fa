/*
 * Tracks soft-keyboard visibility for one activity. Queries get either the latest state or a copy
 * that lags each change by delay milliseconds, and both read false until a change has been seen.
 */
package com.jalsania.wrap

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * 键盘相关的工具
 */
object KeyboardUtilWrap {
    private const val TAG = "KeyboardUtilWrap"

    private var isKeyboardOpen = false
    private var isKeyboardOpenDelay = false

    @JvmStatic
    var delay = 200L

    @JvmStatic
    fun registerKeyboardVivibility(activity: Activity) {
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Each change posts its own delayed update, and these run in order, so after rapid
                // toggles the delayed flag ends on the last value.
                isKeyboardOpen = isOpen
                // 延迟 delay 毫秒后再更新 isKeyboardOpenDelay
                Handler(Looper.getMainLooper()).postDelayed({ isKeyboardOpenDelay = isOpen }, delay)
            }
        })
    }

    @JvmStatic
    fun isKeyboardOpen(param: String): Boolean {
        // param is only logged; the answer comes from the listener's most recent callback.
        Log.d(TAG, "isKeyboardOpen: $param isOpen: $isKeyboardOpen")
        return isKeyboardOpen
    }

    @JvmStatic
    fun isKeyboardOpenDelay(param: String): Boolean {
        Log.d(TAG, "isKeyboardOpenDelay: $param isOpen delay: $isKeyboardOpenDelay")
        return isKeyboardOpenDelay
    }
}
