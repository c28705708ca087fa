/*
 * Watches for new screenshots and forwards each detected file path to the Unity side as two JSON
 * messages through NativeManager. init checks read-storage permission on the UI thread and calls
 * start only when it is granted. start keeps one subscription to RxScreenshotDetector in the
 * shared disposable field, and destroy disposes that subscription on the UI thread.
 */
package com.jalsania.screenshot

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.jalsania.bridge.NativeManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ScreenshotWrap {

    /**
     * Holds the current detection subscription. start replaces it and destroy disposes it, both on
     * the UI thread when reached through init and destroy.
     */
    private var disposable: Disposable? = null

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun init(param: String) {
        val activity = NativeManager.getActivity()
        // If the permission is denied, nothing is started and no reply is sent back to Unity.
        activity.runOnUiThread {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                ScreenshotWrap.start(activity)
            }
        }
    }

    @JvmStatic
    fun start(activity: Activity) {
        // Detection runs on the io scheduler; paths are delivered on the main thread. Errors are
        // only printed, and the stream then ends. A detection already running is stopped first.
        disposable?.dispose()
        disposable =
            RxScreenshotDetector.start(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { path -> notifyUnityScreenshot(path) },
                    { it.printStackTrace() }
                )
    }

    /**
     * Each detected path produces two messages that share the same path, sent in order:
     * "key_screenshot" first, then "key_receive_screenshot_image".
     */
    private fun notifyUnityScreenshot(path: String) {
        val jsonString = NativeManager.convertToJsonString(
            hashMapOf("msgkey" to "key_screenshot", "path" to path))
        NativeManager.sendMessage(jsonString)

        val jsonString2 = NativeManager.convertToJsonString(
            hashMapOf("msgkey" to "key_receive_screenshot_image", "path" to path))
        NativeManager.sendMessage(jsonString2)
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun destroy(param: String) {
        NativeManager.getActivity().runOnUiThread {
            // The safe call makes destroy a no-op before any start. The field is not cleared, so a
            // later start disposes the old subscription again, which RxJava ignores.
            disposable?.dispose()
        }
    }

}
