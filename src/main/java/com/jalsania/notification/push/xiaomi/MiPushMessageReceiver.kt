/*
 * Handles callbacks from the Xiaomi push SDK. It passes a successful registration ID and
 * notification clicks on to BTNotificationManager. Both are posted through one main-looper
 * handler, so the manager runs on the main thread whatever thread the callback uses.
 */
package com.jalsania.notification.push.xiaomi

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jalsania.notification.core.BTNotificationManager
import com.jalsania.notification.core.BundleKey
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushMessageReceiver : PushMessageReceiver() {

    companion object {
        private const val TAG = "push"
        /**
         * The handler lives in the companion, so every receiver instance shares it.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        super.onReceiveRegisterResult(context, message)
        val args = message.commandArguments
        // The first command argument is the registration ID. A null or empty argument list does
        // nothing, and so does any command other than "register" or a non-zero result code.
        if (args != null && args.size > 0) args[0].let { regId ->
            if ("register" == message.command && message.resultCode == 0L) {
                Log.d(TAG, "RegId: ${regId}")
                handler.post {
                    BTNotificationManager.instance.onReceivePushToken(context, regId, null)
                }
            }
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        super.onNotificationMessageClicked(context, message)
        val bundle = Bundle().apply {
            // Extras are copied first, so an extra key equal to MESSAGE_ID or NOTIFY_ID is
            // overwritten by the values below.
            message.extra.forEach { putString(it.key, it.value) }
            putString(BundleKey.MESSAGE_ID, message.messageId)
            putInt(BundleKey.NOTIFY_ID, message.notifyId)
        }
        // The bundle is complete before posting, so the deferred call sees the final contents.
        handler.post {
            BTNotificationManager.instance.onPushNotificationClick(context, bundle)
        }
    }
}
