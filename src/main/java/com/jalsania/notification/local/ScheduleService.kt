/*
 * Handles one alarm for a local notification. Each start reads the id and type from the intent and
 * loads the matching stored model. It posts the notification only while that id is switched on,
 * then rearms repeating kinds for their next time. The service stops itself after each start.
 */
package com.jalsania.notification.local

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

/**
 * Started by a notification's alarm: posts the notification, if it is still scheduled and switched
 * on, and schedules the next one of a repeating kind.
 */
class ScheduleService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = BTLocalNotificationManager.instance
        manager.init(applicationContext)
        // A missing intent or extra gives id -1 and type 0. A type outside the three branches
        // yields no model and only logs.
        val id = intent?.getIntExtra("id", -1) ?: -1
        val type = intent?.getIntExtra("type", 0) ?: 0
        val modelManager = manager.modelManager
        val model: NotificationModel? = when (type) {
            BTLocalNotificationManager.TYPE_DAILY -> modelManager.getDailyNotificationModel(id)
            BTLocalNotificationManager.TYPE_INTERVAL -> modelManager.getIntervalNotificationModel(id)
            BTLocalNotificationManager.TYPE_WEEKLY -> modelManager.getWeeklyNotificationModel(id)
            else -> null
        }
        if (model == null) {
            Log.d(BTLocalNotificationManager.LOG_TAG, "ScheduleService: no notification $id of type $type")
        } else {
            // A switched-off notification is skipped but still rearmed below, so its schedule
            // carries on.
            if (modelManager.isNotificationOpen(id)) {
                manager.pushNotification(applicationContext, model)
            }
            rearm(manager, model)
        }
        // stopSelf(startId) stops only if no later start has arrived. START_NOT_STICKY keeps the
        // system from restarting the service on its own after it is killed.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    /**
     * Reschedules only when the model's repeat, daily or weekly flag is set; a one-shot
     * notification ends here.
     */
    private fun rearm(manager: BTLocalNotificationManager, model: NotificationModel) {
        val config = model.notificationConfig
        when (model) {
            is IntervalNotificationModel -> if (model.repeat) manager.notifyInterval(applicationContext, model.interval, config, true)
            is DailyNotificationModel -> if (model.daily) manager.notifyAtTime(applicationContext, model.hour, model.minute, config, true)
            is WeeklyNotificationModel -> if (model.weekly) manager.notifyWeekly(applicationContext, model.dayOfWeek, model.hour, model.minute, config, true)
        }
    }
}
