/*
 * Vibrates the device once for a duration taken from a JSON parameter. It returns false when there
 * is no vibrator, checked before the parameter is parsed, or when the duration is not positive on
 * API 26 and later. On those versions a one-shot VibrationEffect with an optional amplitude is
 * used.
 */
package com.jalsania.wrap

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.jalsania.bridge.NativeManager

/**
 * 震动的设备
 */
object VibratorUtilWrap {

    private const val TAG = "VibratorUtilWrap"

    @JvmStatic
    @JvmOverloads
    fun vibrate(param: String, context: Context = NativeManager.getContext()) : Boolean {
        Log.d(TAG, "vibrate: $param")
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (!vibrator.hasVibrator()) {
            Log.d(TAG, "no vibrator")
            return false
        }
        val map = NativeManager.convertToJsonMap(param)
        // The value under the seconds key is used unchanged as milliseconds, so 500 vibrates for
        // half a second. A missing or non-Int value becomes 0.
        val time = map["seconds"] as? Int ?: 0
        val milliseconds = time.toLong()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 is VibrationEffect.DEFAULT_AMPLITUDE, otherwise 1..255. createOneShot rejects a
            // duration of 0 or less, so then nothing vibrates.
            if (milliseconds <= 0) {
                return false
            }
            val amplitude = map["amplitude"] as? Int ?: -1
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
        } else {
            vibrator.vibrate(milliseconds)
        }
        return true
    }
}
