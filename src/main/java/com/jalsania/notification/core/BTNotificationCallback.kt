/*
 * Declares the two events an app implements to receive push tokens and notification taps.
 */
package com.jalsania.notification.core

import android.content.Context
import android.os.Bundle

interface BTNotificationCallback {
    fun onReceivePushToken(context: Context, token: String, extras: Bundle?)
    fun onPushNotificationClick(context: Context, extras: Bundle)
}
