/*
 * Exposes local-notification features to native callers through static methods that each take a
 * JSON string, parse it with NativeManager.convertToJsonMap, cast the needed values out of the map
 * and pass them to the BTLocalNotificationManager singleton. init has to run before the others: it
 * gives the manager the native context and registers an interceptor whose answer depends on the
 * flag captured at init time, on whether this app's process is in the foreground, and on whether
 * the keyguard is up. The three scheduling calls share getNotifyModel, which builds a
 * NotificationConfig from the common keys and picks a small icon by resource lookup. Values are
 * cast directly, so a required key that is missing or holds another type throws.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.notification.local.BTLocalNotificationManager;
import com.jalsania.notification.local.NotificationConfig;
import com.jalsania.notification.local.NotificationInterceptor;
import com.jalsania.notification.local.NotificationModel;
import com.jalsania.notification.local.NotificationUtil;

import java.util.List;
import java.util.Map;

public class NotificationLocalWrap {

    private static final String LOG_TAG = "NotificationLocalWrap";
    private static final long CHECK_INTERVAL = 10 * 1000;

    public static void init(final boolean isForegroundInvalid){
        Log.d(LOG_TAG,"init isForegroundInvalid="+isForegroundInvalid);
        final Context nativeContext = NativeManager.getContext();
        BTLocalNotificationManager.getInstance().init(nativeContext);
        BTLocalNotificationManager.getInstance().registerInterceptor(new NotificationInterceptor() {
            @Override
            public boolean onIntercept(NotificationModel model) {
                // Returns true only when the init flag is set, a running process named after this
                // package has foreground importance, and the screen is not in keyguard-restricted
                // input mode; with the flag false, short-circuiting skips both system queries.
                return isForegroundInvalid && isAppOnForeground() && !isLockScreen(nativeContext);
            }
        });
    }

    private static boolean isLockScreen(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the lock screen restricts input, so on a locked device the interceptor above
        // returns false.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
    
    public static void initNotificationInfo(String str){
    	Log.d(LOG_TAG,"initNotificationInfo "+str);
    	Map<String,Object> datas = NativeManager.convertToJsonMap(str);
    	// "notificationType" is required; "notifyIds" may be absent and is then passed on as "".
    	int notificationType = (Integer) datas.get("notificationType");
    	String notifyIds = datas.get("notifyIds") == null ? "" : (String) datas.get("notifyIds");
    	BTLocalNotificationManager.getInstance().initNotificationInfo(notificationType,notifyIds);
    }

    public static void notifyAtTime(String str){
        Log.d(LOG_TAG,"notifyAtTime "+str);
        Context context = NativeManager.getContext();
        Map<String,Object> datas = NativeManager.convertToJsonMap(str);
        // Hour and minute go to the manager unchanged; no range check is made here, so a value
        // such as 25 reaches it as is.
        int hour = (Integer) datas.get("hour");
        int minute = (Integer)datas.get("minute");
        boolean isDaily = (Boolean)datas.get("isDaily");
        NotificationConfig notificationConfig = getNotifyModel(datas);
        BTLocalNotificationManager.getInstance().notifyAtTime(context, hour, minute, notificationConfig, isDaily);
    }

    public static void notifyInterval(String str){
        Log.d(LOG_TAG,"notifyInterval "+str);
        Context context = NativeManager.getContext();
        Map<String,Object> datas = NativeManager.convertToJsonMap(str);
        long interval = 0;
        // A string "intervalStr" takes precedence over the numeric "interval" key; e.g.
        // {"intervalStr":"90000000000"} yields 90000000000 through parseLong, beyond what the
        // Integer cast path can carry, while {"interval":60} yields 60. A non-numeric string
        // throws NumberFormatException.
        Object objInterval = datas.get("intervalStr");
        if(objInterval instanceof String){
        	interval = Long.parseLong((String) objInterval);
        }else{
            Object objInterval2 = datas.get("interval");
        	// Casting to Integer means a missing "interval" throws NullPointerException on
        	// unboxing and a non-Integer value throws ClassCastException.
        	interval = (Integer) objInterval2;
        }
        boolean isRepeat = (Boolean)datas.get("isRepeat");
        NotificationConfig notificationConfig = getNotifyModel(datas);
        BTLocalNotificationManager.getInstance().notifyInterval(context, interval, notificationConfig, isRepeat);
    }

    public static void notifyWeekly(String str){
        Log.d(LOG_TAG,"notifyWeekly "+str);
        Context context = NativeManager.getContext();
        Map<String,Object> datas = NativeManager.convertToJsonMap(str);
        int dayOfWeek = (Integer)datas.get("dayOfWeek");
        int hourOfDay = (Integer)datas.get("hour");
        int minuteOfHour = (Integer)datas.get("minute");
        // The JSON key is "isWeekly"; dayOfWeek is passed on without conversion, so its numbering
        // must match what the manager expects.
        boolean isWeek = (Boolean)datas.get("isWeekly");
        NotificationConfig notificationConfig = getNotifyModel(datas);
        BTLocalNotificationManager.getInstance().notifyWeekly(context, dayOfWeek,hourOfDay,minuteOfHour, notificationConfig, isWeek);
    }

    public static void clearNotifications(String str){
        Log.d(LOG_TAG,"clearNotifications "+str);
        Context context = NativeManager.getContext();
        // The argument is only logged; clearing depends on the context alone.
        BTLocalNotificationManager.getInstance().clearNotifications(context);
    }
    
    public static void removeNotification(String str){
    	Log.d(LOG_TAG,"removeNotification "+str);
    	Context context = NativeManager.getContext();
    	Map<String,Object> datas = NativeManager.convertToJsonMap(str);
    	int notificationId = (Integer)datas.get("notificationId");
    	BTLocalNotificationManager.getInstance().removeNotification(context, notificationId);
    }
    
    public static void setNotificationOpen(String str){
    	Log.d(LOG_TAG,"setNotificationOpen "+str);
    	Map<String,Object> datas = NativeManager.convertToJsonMap(str);
    	// Unlike removeNotification, this call needs no Context, only the id and the open flag.
    	int notificationId = (Integer)datas.get("notificationId");
    	boolean isOpen = (Boolean)datas.get("isOpen");
    	BTLocalNotificationManager.getInstance().setNotificationOpen(notificationId,isOpen);
    }
    

    public static void setUserId(String str){
        Log.d(LOG_TAG,"setUserId "+str);
        Context context = NativeManager.getContext();
        Map<String,Object> datas = NativeManager.convertToJsonMap(str);
        // An absent userId is sent as "" rather than null.
        String userId = datas.get("userId") == null ? "" : (String) datas.get("userId");
        BTLocalNotificationManager.getInstance().setUserId(context,userId);
    }

    /**
     * Tries three resource names in order and keeps the first nonzero id, treating 0 as not found:
     * mipmap ub_notification_icon, then mipmap game_icon, then drawable icon; if none exists the
     * result stays 0.
     */
    private static int getSmallIconResId() {
        int smallIcon = NativeManager.getResId("mipmap", "ub_notification_icon");
        if (smallIcon == 0) {
            smallIcon = NativeManager.getResId("mipmap", "game_icon");
        }
        if (smallIcon == 0) {
            smallIcon = NativeManager.getResId("drawable", "icon");
        }
        return smallIcon;
    }

    /**
     * Reads the keys shared by notifyAtTime, notifyInterval and notifyWeekly; notificationId,
     * autoCancel and number are unboxed and therefore required, while contentTitle, contentText
     * and sound may be absent and reach the config as null.
     */
    private static NotificationConfig getNotifyModel(Map map){
        int icon = getSmallIconResId();
        int notificationId = (Integer)map.get("notificationId");
        String title = (String) map.get("contentTitle");
        String contentText = (String) map.get("contentText");
        boolean autoCancel = (Boolean)map.get("autoCancel");
        int number = (Integer)map.get("number");
        String soundName = (String)map.get("sound");
        return new NotificationConfig(icon,notificationId,title,contentText,soundName,autoCancel, number);
    }
    
    /**
     * Scans the running processes for one whose name equals the package name with
     * IMPORTANCE_FOREGROUND; a process with a different name, such as a separate named process of
     * the app, never matches, and a null list gives false.
     */
    private static boolean isAppOnForeground() {  
    	Context context = NativeManager.getContext();
        // Returns a list of application processes that are running on the device  
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = context.getApplicationContext().getPackageName();  
        
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        if (appProcesses == null)  
            return false;  
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            // The name of the process that this object is associated with.  
            if (appProcess.processName.equals(packageName) && appProcess.importance  == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    } 

    /**
     * The argument is only used in the log line; the result depends on the context alone.
     */
    public static boolean isNotificationEnabled(String str){
        Context context = NativeManager.getContext();
        boolean isEnable = NotificationUtil.isNotificationEnabled(context);
        Log.d(LOG_TAG,"isNotificationEnabled "+str+", "+isEnable);
        return isEnable;
    }

    public static void goToNotificationSetting(String str){
        Log.d(LOG_TAG,"goToNotificationSetting "+str);
        // Opening the settings screen uses the current Activity rather than the application
        // context.
        Activity activity = NativeManager.getActivity();
        NotificationUtil.goToNotificationSetting(activity);
    }

    public static void clearNotificationBar(String str){
        Log.d(LOG_TAG,"clearNotificationBar "+str);
        BTLocalNotificationManager.getInstance().clearNotificationBar(NativeManager.getContext());
    }

    public static void startSchedule(Long second){
    }
}
