/*
 * Sets up the Xiaomi push SDK for the app. It routes the SDK's log output to Android's debug log,
 * registers with the push service only from the main process, and sets an alias. Everything sits
 * in the companion with @JvmStatic, so Java callers use plain static calls and no instance is ever
 * needed.
 */
package com.jalsania.notification.push.xiaomi

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import kotlin.jvm.JvmStatic

class MiPushHelper private constructor() {

    companion object {

        private const val TAG = "push"

        @JvmStatic
        fun enableLogger(context: Context) {
            // Both log overloads write to Log.d under TAG, so SDK messages with or without a
            // throwable end up in one log stream.
            Logger.setLogger(context, object : LoggerInterface {

                // Left empty, so any tag the SDK supplies is dropped and TAG is used instead.
                override fun setTag(tag: String) {

                }

                override fun log(content: String, t: Throwable) {
                    Log.d(TAG, content, t)
                }

                override fun log(content: String) {
                    Log.d(TAG, content)
                }
            })
        }

        @JvmStatic
        fun initIfNeeded(context: Context, appId: String, appKey: String) {
            // In any other process of the same app, registerPush is skipped, so the app registers
            // only once.
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, appId, appKey)
            }
        }

        // True only when running in the app's main process.
        private fun shouldInit(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfoList = am.runningAppProcesses
            val mainProcessName = context.packageName
            val myPid = Process.myPid()
            // The main process is named after the package, and both pid and name must match. For
            // example, our own pid running as "pkg:push" fails the name check.
            return processInfoList.any { it.pid == myPid && mainProcessName == it.processName }
        }

        @JvmStatic
        fun setAlias(context: Context, @Suppress("SameParameterValue") alias: String) {
            MiPushClient.setAlias(context, alias, null)
        }
    }
}
