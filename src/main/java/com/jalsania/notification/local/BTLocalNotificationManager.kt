/*
 * Schedules local notifications with exact alarms and posts them when asked. Callers must call
 * init first, which builds the shared model manager and sets up a default channel. The scheduling
 * calls store an interval, daily or weekly model under the notification id, then set an alarm
 * whose intent targets ScheduleService with that id and a type code. pushNotification builds and
 * posts the notification itself after every registered interceptor has had a chance to stop it,
 * copying any asset sound into app storage so it can be served as a content URI. The removal and
 * clearing calls either delegate to the model manager or cancel shown notifications by stored ids.
 */
package com.jalsania.notification.local

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.jalsania.notification.local.provider.AssetsFileProvider
import com.garvobex.seasdk.btcore.common.util.BuglyHelper
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Process-wide singleton reached through instance; the private constructor means the interceptor
 * list and model manager are shared by all callers.
 */
class BTLocalNotificationManager private constructor() {

    companion object {
        @JvmStatic
        val instance = BTLocalNotificationManager()
        const val LOG_TAG ="BTNotificationSDK"
        /**
         * Type codes placed in the alarm intent and passed to getNotificationIds; each scheduling
         * method sends the code matching the model it stores.
         */
        const val TYPE_DAILY = 1
        const val TYPE_INTERVAL = 2
        const val TYPE_WEEKLY = 3
    }

    /**
     * Assigned only by init, so any method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modelManager: NotificationModelManager

    /**
     * Read and written only inside the lock in init, where it makes later calls return early.
     */
    var init = false

    /**
     * Checked in registration order by pushNotification; the first one that returns true stops the
     * post.
     */
    private val interceptors: ArrayList<NotificationInterceptor> = ArrayList()

    fun init(context: Context) {
        // Locking on the singleton means concurrent first calls create only one model manager and
        // set up channels only once.
        synchronized(instance) {
            if (init)
                return
            Log.d(LOG_TAG, "init context=$context")
            modelManager = NotificationModelManager(context)
            initChannelsForAndroidO(context)
            init = true
        }
    }

    fun setUserId(context: Context, userId: String) {
        modelManager.setUserId(context, userId)
    }

    fun initNotificationInfo(notificationType: Int, notifyIds: String) {
        modelManager.initNotificationInfo(notificationType, notifyIds)
    }

    fun setNotificationOpen(notificationId: Int, isOpen: Boolean) {
        modelManager.setNotificationOpen(notificationId, isOpen)
    }

    @JvmOverloads
    fun notifyInterval(context: Context, interval: Long, config: NotificationConfig, repeat: Boolean=false) {
        Log.d(LOG_TAG, "notifyInterval interval=$interval, config=$config, repeat=$repeat")
        // createTime is the current wall-clock time, so the first alarm fires interval ms from
        // now, e.g. interval 60000 at time T fires at T+60000.
        val model = IntervalNotificationModel(System.currentTimeMillis(), interval, repeat, config)
        // The model is stored before the alarm is set, keyed by the same id that goes into the
        // alarm intent.
        modelManager.putIntervalNotificationModel(config.notificationId, model)
        val triggerTime = model.createTime + model.interval
        setAlarm(context, model, triggerTime, TYPE_INTERVAL)
    }

    @JvmOverloads
    fun notifyAtTime(context: Context, hour: Int, minute: Int, config: NotificationConfig, daily: Boolean=true) {
        Log.d(LOG_TAG, "notifyAtTime hour=$hour, minute=$minute, config=$config, daily=$daily")
        val model = DailyNotificationModel(hour, minute, daily, config)
        modelManager.putDailyNotificationModel(config.notificationId, model)
        // The calendar starts at now in the default time zone, so setting hour and minute with
        // zeroed seconds gives today's trigger time.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        var triggerTime = calendar.timeInMillis
        // A time that has already passed today moves forward by 86,400,000 ms, e.g. 08:00
        // requested at 09:30 fires at 08:00 tomorrow.
        if (triggerTime < System.currentTimeMillis()) {
            triggerTime = triggerTime + 1000 * 60 * 60 * 24
            Log.d(LOG_TAG ,"notifyAtTime, tomorrow")
        }
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        Log.d(
            LOG_TAG,
            "notifyAtTime, triggerTime is " + format.format(triggerTime) + " id: " + config.notificationId
        )
        setAlarm(context, model, triggerTime, TYPE_DAILY)
    }

    @JvmOverloads
    fun notifyWeekly(
        context: Context,
        dayOfWeek: Int,
        hour: Int,
        minute: Int,
        config: NotificationConfig,
        weekly: Boolean=true
    ) {
        Log.d(
            LOG_TAG,
            "notifyWeekly dayOfWeek=$dayOfWeek,hour=$hour, minute=$minute, config=$config, weekly=$weekly"
        )
        val model = WeeklyNotificationModel(dayOfWeek, hour, minute, weekly, config)
        modelManager.putWeeklyNotificationModel(config.notificationId, model)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // DAY_OF_WEEK uses Calendar numbering (SUNDAY = 1 to SATURDAY = 7) and moves the date
        // within the calendar's current week, so the result can be earlier than today.
        calendar.set(Calendar.DAY_OF_WEEK, model.dayOfWeek)
        var triggerTime = calendar.timeInMillis
        // A past moment gets one week (604,800,000 ms) added, e.g. Monday 08:00 requested on a
        // Wednesday lands on the following Monday.
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            triggerTime += 1000 * 60 * 60 * 24 * 7
            Log.d(LOG_TAG, "notifyWeekly next week")
        }
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        Log.d(
            LOG_TAG,
            "notifyWeekly, triggerTime is " + format.format(triggerTime) + " id: " + config.notificationId
        )
        setAlarm(context, model, triggerTime, TYPE_WEEKLY)
    }

    private fun setAlarm(context: Context, model: NotificationModel, triggerTime: Long, type: Int) {
        // Gson serialises the whole model only for this log line.
        Log.d(LOG_TAG, "setAlarm model=${Gson().toJson(model)}, triggerTime=$triggerTime, type=$type")

        val intent = Intent(context, ScheduleService::class.java)
        intent.putExtra("id", model.notificationConfig.notificationId)
        intent.putExtra("type", type)
        // The notification id is the request code, so scheduling the same id again matches the
        // existing PendingIntent, FLAG_UPDATE_CURRENT refreshes its extras, and the new alarm
        // replaces the old one. FLAG_IMMUTABLE is added from Android 12, where a mutability flag
        // is required.
        val pIntent: PendingIntent = PendingIntent.getService(
            context,
            model.notificationConfig.notificationId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Android 6+ uses setExactAndAllowWhileIdle so the alarm can fire in Doze; 4.4 to 5.1 use
        // setExact because plain set is inexact there; older versions use set, which is exact on
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pIntent)
        } else {
            alarmManager[AlarmManager.RTC_WAKEUP, triggerTime] = pIntent
        }
    }

    /**
     * Only the model manager is called here; this method itself makes no AlarmManager or
     * NotificationManager call.
     */
    fun removeNotification(context: Context, notificationId: Int) {
        Log.d(LOG_TAG, "removeNotification notificationId=$notificationId")
        modelManager.removeDailyNotificationModel(context, notificationId)
        modelManager.removeIntervalNotificationModel(context, notificationId)
        modelManager.removeWeeklyNotificationModel(context, notificationId)
    }

    fun clearNotifications(context: Context) {
        modelManager.clearNotifications(context)
    }

    // for android 8+
    private fun initChannelsForAndroidO(context: Context) {
        // Below API 26 there are no channels, so nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try{
            // The channel class and createNotificationChannel are reached by reflection; any
            // exception is printed and swallowed, so init still sets its flag.
            val notificationChannelClass = Class.forName("android.app.NotificationChannel")
            val constructors= notificationChannelClass.declaredConstructors
            for (constructor in constructors) {
                // Each declared three-parameter constructor builds a channel with id
                // defaultChannel and default importance, which is then registered.
                if (constructor.parameterCount == 3) {
                    val channel =
                        constructor.newInstance("defaultChannel", "Channel name", NotificationManager.IMPORTANCE_DEFAULT)
                    val setDescriptionMethod = notificationChannelClass.getDeclaredMethod("setDescription", String::class.java)
                    setDescriptionMethod.isAccessible = true
                    setDescriptionMethod.invoke(channel, "Channel description")
                    val createNotificationChannelMethod = NotificationManager::class.java.getDeclaredMethod("createNotificationChannel", notificationChannelClass)
                    createNotificationChannelMethod.isAccessible = true
                    createNotificationChannelMethod.invoke(notificationManager, channel)
                }
            }


        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runs the interceptors, resolves the sound, creates a fresh channel, then posts under the
     * config's notification id.
     */
    fun pushNotification(context: Context, model: NotificationModel) {
        val notificationConfig = model.notificationConfig
        val thread = Thread.currentThread()
        val threadName = thread.name
        // An empty interceptor list lets every notification through.
        for (interceptor in interceptors) {
            if (interceptor.onIntercept(model)) {
                Log.d(
                    LOG_TAG,
                    "notification with id " + notificationConfig.notificationId + " interceptor return true no push notification thread: " + threadName
                )
                return
            }
        }
        Log.d(
            LOG_TAG,
            "push notification with id " + notificationConfig.notificationId + " thread: " + threadName + " packageName: " + context.packageName
        )
        val soundFile = notificationConfig.sound
        var soundUri: Uri? = null
        // A null sound leaves soundUri null, so neither the channel nor the builder gets a custom
        // sound.
        if (soundFile != null) {
            soundUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getUriFromAssetsFileProvider(context, soundFile.replace("file:///android_asset/", ""))
            } else {
                Uri.parse(soundFile)
            }
        }
        Log.d(LOG_TAG, "soundUri $soundUri")

        // A new random channel id on each post gives every notification its own channel. Since a
        // channel's sound is fixed once created, the channel always carries this config's sound.
        val channelId = UUID.randomUUID().toString()

        // create notification channel for android O
        var channel: NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel =
                NotificationChannel(channelId, "defaultChannel", NotificationManager.IMPORTANCE_HIGH)
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (channel != null) {
            if (soundUri != null) {
                channel.setSound(soundUri, AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
            notificationManager.createNotificationChannel(channel)
            Log.d(LOG_TAG, "createNotificationChannel $channel")
        }

        // The !! throws if the package has no launch intent.
        val notifyIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Tapping opens the app's launcher activity; CLEAR_TOP brings an existing instance forward
        // instead of stacking another.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        notifyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        notifyIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 on every post means all notifications share one content PendingIntent,
        // which FLAG_UPDATE_CURRENT updates in place.
        val intent = PendingIntent.getActivity(context,
                0,
                notifyIntent,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)

        // create notification builder
        val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, channelId)
        } else
            NotificationCompat.Builder(context)
        val notification = notificationBuilder.setContentTitle(notificationConfig.contentTitle) // set the title of notification bar
            .setContentText(notificationConfig.contentText) // the content of notification
            .setSmallIcon(notificationConfig.smallIcon) // set small icon
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // set visibility in screen
            .setContentIntent(intent) // set intent to boot the app
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(notificationConfig.autoCancel)
            .setNumber(notificationConfig.number)
            .setChannelId(channelId) // for android O, channel id or notification will not work.
            .setSound(soundUri)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .build()
        notificationBuilder.setPublicVersion(notification)

        // Any notification already shown under this id is removed before the new one is posted
        // with the same id.
        notificationManager.cancel(notificationConfig.notificationId)
        try {
            // A failure in notify is printed and reported through the crash-log helper instead of
            // reaching the caller.
            notificationManager.notify(notificationConfig.notificationId, notification)
            Log.d(LOG_TAG, "notificationManager notify: id=" + notificationConfig.notificationId + ", data=" + notification)
        } catch (ex: Exception) {
            ex.printStackTrace()
            BuglyHelper.postLogException(ex)
        }
    }

    /**
     * Copies an asset into filesDir under a prefixed name and returns a provider URI for the copy,
     * or null if the copy fails.
     */
    private fun getUriFromAssetsFileProvider(context: Context, fileName: String): Uri? {
        val dstFile = File(context.filesDir, "unity_notification_sound_" + fileName)
        // An existing copy is reused without comparing it to the asset, so a changed asset with
        // the same name keeps serving the old copy.
        if (dstFile.exists()) {
            Log.d(LOG_TAG, "file exist, " + dstFile.absolutePath)
            return AssetsFileProvider.getUriForFile(
                context,
                context.packageName + ".notification.AssetsFileProvider", dstFile
            )
        } else {
            try {
                dstFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var fos: OutputStream? = null
            var fis: InputStream? = null
            try {
                fos = FileOutputStream(dstFile)
                fis = context.assets.open(fileName)
                // Copies in 1 KB chunks until read returns -1; i holds the byte count of each
                // read.
                val bytes = ByteArray(1024)
                var i: Int
                //Read file
                while (fis.read(bytes).also { i = it } != -1) {
                    fos.write(bytes, 0, i)
                }
                Log.d(LOG_TAG, "assets file $fileName copyTo filesDir ${dstFile.absolutePath}")
                // Returning from inside try still runs the finally block, which flushes and closes
                // both streams.
                return AssetsFileProvider.getUriForFile(
                    context,
                    context.packageName + ".notification.AssetsFileProvider", dstFile
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Each flush and close has its own catch, so a failure on one step doesn't skip
                // closing the other stream.
                if (fos != null) {
                    try {
                        fos.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (fis != null) {
                    try {
                        fis.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Null here means the notification gets no custom sound; a failed copy is removed so the
        // next notification copies again.
        Log.d(LOG_TAG, "file empty or exception")
        dstFile.delete()
        return null
    }

    fun registerInterceptor(interceptor: NotificationInterceptor) {
        // Appended, so it runs after every interceptor registered earlier.
        interceptors.add(interceptor)
    }

    /**
     * Wraps a no-argument lambda that ignores the model, so each call stops either every
     * notification or none.
     */
    fun registerInterceptor(interceptor: () -> Boolean) {
        registerInterceptor(object : NotificationInterceptor {
            override fun onIntercept(model: NotificationModel): Boolean {
                return interceptor()
            }

        })
    }

    /**
     * Cancels shown notifications whose ids the model manager lists for each of the three types; a
     * null list for a type is skipped.
     */
    fun clearNotificationBar(context: Context) {
        Log.d(LOG_TAG, "clearNotificationBar")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val dailyIds = modelManager.getNotificationIds(TYPE_INTERVAL)
        if (dailyIds != null) {
            for (id in dailyIds) {
                notificationManager.cancel(id)
            }
        }
        val weeklyIds = modelManager.getNotificationIds(TYPE_DAILY)
        if (weeklyIds != null) {
            for (id in weeklyIds) {
                notificationManager.cancel(id)
            }
        }
        val intervalIds = modelManager.getNotificationIds(TYPE_WEEKLY)
        if (intervalIds != null) {
            for (id in intervalIds) {
                notificationManager.cancel(id)
            }
        }
    }

}
