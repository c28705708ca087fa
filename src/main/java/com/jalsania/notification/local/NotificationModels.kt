package com.jalsania.notification.local

import android.content.SharedPreferences

/**
 * What a local notification shows. The texts and the sound (an asset name) may be null.
 */
data class NotificationConfig(
    val smallIcon: Int,
    val notificationId: Int,
    val contentTitle: String?,
    val contentText: String?,
    val sound: String?,
    val autoCancel: Boolean,
    val number: Int
)

/** A scheduled local notification. */
abstract class NotificationModel(val notificationConfig: NotificationConfig)

/** Fires interval ms after createTime, again every interval when repeat. */
class IntervalNotificationModel(val createTime: Long, val interval: Long, val repeat: Boolean, notificationConfig: NotificationConfig) :
    NotificationModel(notificationConfig)

/** Fires at hour:minute, every day when daily. */
class DailyNotificationModel(val hour: Int, val minute: Int, val daily: Boolean, notificationConfig: NotificationConfig) :
    NotificationModel(notificationConfig)

/** Fires on dayOfWeek (Calendar.SUNDAY..SATURDAY) at hour:minute, every week when weekly. */
class WeeklyNotificationModel(val dayOfWeek: Int, val hour: Int, val minute: Int, val weekly: Boolean, notificationConfig: NotificationConfig) :
    NotificationModel(notificationConfig)

/** Decides, when a notification is due, whether it is held back. */
interface NotificationInterceptor {
    fun onIntercept(model: NotificationModel): Boolean
}

/** Writes a preference: a String or a Boolean, or removes the key for null. */
operator fun SharedPreferences.set(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        else -> throw IllegalArgumentException("unsupported preference value $value")
    }
    editor.apply()
}
