/*
 * Keeps the notification models, each notification type's id list and each notification's open
 * flag, for the current user. Each value lives in an in-memory SparseArray and is also written to
 * a SharedPreferences file whose name begins with the user id; models are stored as Gson JSON.
 * Getters read the cache first, and on a miss they read the preference file and cache the result.
 * Changing the user switches to that user's files and empties the caches. Removing or clearing
 * entries also cancels ScheduleService alarms by request code.
 */
package com.jalsania.notification.local

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.google.gson.Gson

/**
 * Model Manager class contains all kinds of notification models, user id and notification ids'list
 */
class NotificationModelManager(context: Context) {
    /**
     * Holds only the current user id, and its file name is fixed, so the id survives restarts and
     * is read before any per-user file is opened.
     */
    private val userIdPreferences = context.getSharedPreferences("userId", Context.MODE_PRIVATE)

    /**
     * Interval, daily and weekly models are all saved in the same notificationPreference file
     * under the type number, so one type number can hold only one stored model across the three
     * kinds.
     */
    private val intervalNotificationMap = SparseArray<IntervalNotificationModel>()
    private val dailyNotificationMap = SparseArray<DailyNotificationModel>()
    private val weeklyNotificationMap = SparseArray<WeeklyNotificationModel>()

    /**
     * Maps a notification type to its ids, parsed from a '#'-separated string that is also stored
     * in notificationIdPreference.
     */
    private val notificationIdMap = SparseArray<List<Int>>()
    /**
     * Caches each notification id's open flag, stored as a Boolean in notificationOpenPreference.
     */
    private val notificationOpenMap = SparseArray<Boolean>()

    private var userId: String?
    private val gson: Gson = Gson()

    private lateinit var notificationPreference: SharedPreferences
    private lateinit var notificationIdPreference: SharedPreferences
    private lateinit var notificationOpenPreference: SharedPreferences
    /**
     * The user id must be read first, because getPreference builds each file name from it.
     */
    init {
        userId = userIdPreferences.getString("userId", "")
        initPreferences(context)
    }

    private fun initPreferences(context: Context) {
        notificationPreference = getPreference(context, "countDownNotification")
        notificationIdPreference = getPreference(context, "idNotification")
        notificationOpenPreference = getPreference(context, "openNotification")
    }

    /**
     * Puts the user id in front of the name, so each user gets separate files; for example, user
     * "42" and type "idNotification" give "42_idNotification".
     */
    private fun getPreference(context: Context, type: String): SharedPreferences{
        return context.getSharedPreferences("${userId ?: ""}_${type}", Context.MODE_PRIVATE)
    }

    /**
     * Reopens the three preference files for the new id and clears every cache, so no entries from
     * the previous user are served from memory.
     */
    fun setUserId(context: Context, userId: String) {
        this.userId = userId
        userIdPreferences["userId"] = userId
        initPreferences(context)
        intervalNotificationMap.clear()
        dailyNotificationMap.clear()
        weeklyNotificationMap.clear()
        notificationIdMap.clear()
        notificationOpenMap.clear()
    }

    fun putIntervalNotificationModel(type: Int, notificationModel: IntervalNotificationModel) {
        intervalNotificationMap.put(type, notificationModel)
        notificationPreference[type.toString()] = gson.toJson(notificationModel)
    }

    /**
     * Uses the type as the alarm request code, whereas clearNotifications cancels by the ids
     * listed under types 1–3.
     */
    fun removeIntervalNotificationModel(context: Context, type: Int) {
        intervalNotificationMap.put(type, null)
        notificationPreference[type.toString()] = null
        cancelAlarm(context, type)
    }

    fun getIntervalNotificationModel(type: Int): IntervalNotificationModel? {
        var model = intervalNotificationMap[type]
        if (model == null) {
            // If nothing is stored, getString returns "", and Gson turns empty input into null.
            // That null is cached, so the next call reads the preferences again.
            val string = notificationPreference.getString(type.toString(), "")
            model = gson.fromJson(string, IntervalNotificationModel::class.java)
            intervalNotificationMap.put(type, model)
        }
        return model
    }

    fun putDailyNotificationModel(type: Int, notificationModel: DailyNotificationModel) {
        dailyNotificationMap.put(type, notificationModel)
        notificationPreference[type.toString()] = gson.toJson(notificationModel)
    }

    fun removeDailyNotificationModel(context: Context, type: Int) {
        dailyNotificationMap.put(type, null)
        notificationPreference[type.toString()] = null
        cancelAlarm(context, type)
    }

    fun getDailyNotificationModel(type: Int): DailyNotificationModel? {
        var model = dailyNotificationMap[type]
        if (model == null) {
            val string = notificationPreference.getString(type.toString(), "")
            model = gson.fromJson(string, DailyNotificationModel::class.java)
            dailyNotificationMap.put(type, model)
        }
        return model
    }

    fun putWeeklyNotificationModel(type: Int, notificationModel: WeeklyNotificationModel) {
        weeklyNotificationMap.put(type, notificationModel)
        notificationPreference[type.toString()] = gson.toJson(notificationModel)
    }

    fun removeWeeklyNotificationModel(context: Context, type: Int) {
        weeklyNotificationMap.put(type, null)
        notificationPreference[type.toString()] = null
        cancelAlarm(context, type)
    }

    fun getWeeklyNotificationModel(type: Int): WeeklyNotificationModel? {
        var model = weeklyNotificationMap[type]
        if (model == null) {
            val string = notificationPreference.getString(type.toString(), "")
            model = gson.fromJson(string, WeeklyNotificationModel::class.java)
            weeklyNotificationMap.put(type, model)
        }
        return model
    }

    fun initNotificationInfo(notificationType: Int, notificationIds: String) {
        // Splitting "3#7#12#" gives "3", "7", "12" and a trailing empty piece, which dropLastWhile
        // removes, leaving [3, 7, 12]. A piece that is not a number makes toInt throw, and then
        // nothing is stored.
        val notificationIdArray = notificationIds.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val ids = notificationIdArray.map { it.toInt() }
        notificationIdMap.put(notificationType, ids)
        notificationIdPreference[notificationType.toString()] = notificationIds
    }

    internal fun getNotificationIds(notificationType: Int): List<Int>? {
        var notificationIds = notificationIdMap[notificationType]
        if (notificationIds == null) {
            // An empty or missing string leaves the result null and caches nothing, so callers
            // must handle null.
            val ids = notificationIdPreference.getString(notificationType.toString(), "")
            if (!TextUtils.isEmpty(ids)) {
                val notificationIdArray = ids!!.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                notificationIds = notificationIdArray.map { it.toInt() }
                notificationIdMap.put(notificationType, notificationIds)
            }
        }
        return notificationIds
    }

    fun setNotificationOpen(notificationId: Int, isOpen: Boolean) {
        notificationOpenMap.put(notificationId, isOpen)
        notificationOpenPreference[notificationId.toString()] = isOpen
    }

    fun isNotificationOpen(notificationId: Int): Boolean {
        var open = notificationOpenMap[notificationId]
        if (open == null) {
            // A notification whose flag was never set counts as open (true), and that default is
            // cached.
            open = notificationOpenPreference.getBoolean(notificationId.toString(), true)
            notificationOpenMap.put(notificationId, open)
        }
        Log.d("BTNotificationSDK", "model with id $notificationId open: $open")
        // Safe to assert non-null, because the branch above always assigns a value from
        // getBoolean.
        return open!!
    }

    /**
     * Ids, open flags and their files are kept; only alarms, the model file and the three model
     * caches are cleared.
     */
    fun clearNotifications(context: Context) {
        // cancel the alarms of every stored notification type (2, 1, 3)
        var notificationIds: List<Int>?
        notificationIds = getNotificationIds(2)
        if (notificationIds != null) {
            for (id in notificationIds) {
                cancelAlarm(context, id)
            }
        }

        notificationIds = getNotificationIds(1)
        if (notificationIds != null) {
            for (id in notificationIds) {
                cancelAlarm(context, id)
            }
        }

        notificationIds = getNotificationIds(3)
        if (notificationIds != null) {
            for (id in notificationIds) {
                cancelAlarm(context, id)
            }
        }

        // Clearing the editor removes every stored model of all three kinds for this user at once.
        val editor = notificationPreference.edit()
        editor.clear()
        editor.apply()

        intervalNotificationMap.clear()
        dailyNotificationMap.clear()
        weeklyNotificationMap.clear()
    }
    private fun cancelAlarm(context: Context, id: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // An alarm is cancelled only if this PendingIntent matches the one used to schedule it,
        // meaning the same request code and ScheduleService intent. From Android 12 (S) on, a
        // mutability flag is required, so FLAG_IMMUTABLE is added there.
        val pendingIntent = PendingIntent.getService(context, id, Intent(context, ScheduleService::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
            else PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)
    }
}
