/*
 * Forwards push-token and notification-click events to whatever callback is set on a manager; the
 * companion holds one shared instance.
 */
package com.jalsania.notification.core

import android.content.Context
import android.os.Bundle
import kotlin.jvm.JvmStatic

class BTNotificationManager {

    companion object {
        @JvmStatic
        val instance = BTNotificationManager()
    }

    /**
     * While null, events are dropped; assigning again replaces the previous listener.
     */
    var callback: BTNotificationCallback? = null

    // Returns null when no callback is registered
    fun onPushNotificationClick(context: Context, extras: Bundle): Unit? =
        callback?.onPushNotificationClick(context, extras)

    fun onReceivePushToken(context: Context, token: String, extras: Bundle?): Unit? =
        callback?.onReceivePushToken(context, token, extras)
}
