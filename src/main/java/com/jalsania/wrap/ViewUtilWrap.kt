/*
 * Bridges string-based native calls to view changes on the host activity, exposed to Java as
 * ViewUtilWrap. getSafeArea returns the CutoutHelper safe rectangle as JSON. setLayoutParam
 * resizes a view read by reflection from the activity, and forceDecorViewRequestLayout queues a
 * relayout of the window's decor view; both switch to the UI thread before touching views.
 */
@file:JvmName("ViewUtilWrap")

package com.jalsania.wrap

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.jalsania.bridge.NativeManager
import com.jalsania.unity.util.CutoutHelper
import com.google.gson.Gson

private const val TAG = "ViewUtil"

fun getSafeArea(param: String): String {
    Log.d(TAG, "getSafeArea: $param")

    val rect = CutoutHelper.getSafeRect()
    val res: String = Gson().toJson(rect)
    Log.d(TAG, "getSafeArea: $res")
    return res
}

/**
 * Generates a no-argument Java overload that uses NativeManager.getActivity().
 */
@JvmOverloads
fun initViewUtils(activity: Activity = NativeManager.getActivity()) {
    CutoutHelper.initCutoutInfo(activity)
}

fun setLayoutParam(param: String) {
    val activity = NativeManager.getActivity()
    Log.d(TAG, "setLayoutParam: $param")
    val map = NativeManager.convertToJsonMap(param)
    // A missing or non-Int value becomes -1, which is MATCH_PARENT, so {"width":720} gives 720 by
    // -1.
    val width = map["width"] as? Int ?: -1
    val height = map["height"] as? Int ?: -1
    Log.d(TAG, "setLayoutParam: $width, $height")

    activity.runOnUiThread {
        try {
            // 通过反射取得 MainActivity 父类中的 mUnityPlayer 视图，并修改其宽高
            val unityPlayerClass = Class.forName("com.jalsania.unity.MainActivity")
            // getDeclaredField sees only fields declared on that exact class, so the lookup goes
            // to the superclass.
            val playerField = unityPlayerClass.superclass.getDeclaredField("mUnityPlayer")
            playerField.isAccessible = true
            val unityPlayer = playerField.get(activity) as View

            val existLayoutParams = unityPlayer.layoutParams
            existLayoutParams.width = width
            existLayoutParams.height = height

            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout.
            unityPlayer.layoutParams = existLayoutParams
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun forceDecorViewRequestLayout(param: String) {
    Log.d(TAG, "forceDecorViewRequestLayout param: $param")
    Handler(Looper.getMainLooper()).post {
        NativeManager.getActivity().window.decorView.requestLayout()
    }
}
