/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. New tokens go to the
 * listener on UbFirebaseManager if one is set; otherwise they are only logged. For each message,
 * the "send" data field and whether the app is in the foreground decide whether a local
 * notification is built. Tapping that notification opens the app's launch activity.
 */
package com.belravel.sdk.firebase.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garvobex.seasdk.btcore.common.util.AppUtil;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belravel.sdk.firebase.UbFirebaseManager;

public class UbFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "UB_FCM";
    /**
     * These are values of the "send" data field; SEND_ALL and an empty or missing field both mean
     * the notification is always shown.
     */
    private static final String SEND_NONE = "none";
    private static final String SEND_ALL = "all";
    private static final String SEND_FOREGROUND = "foreground";
    private static final String SEND_BACKGROUND = "background";
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Firebase onNewToken token: " + token);
        // Unlike the manager's own token request, a token that arrives with no listener set is not
        // kept for later.
        UbFirebaseManager.OnGetTokenListener listener = UbFirebaseManager.getInstance().getListener();
        if(listener!=null){
            listener.onGetToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "getData: " + remoteMessage.getData());
        boolean isAppForeground = AppUtil.isAppForeground(this);
        Log.d(TAG, "isAppForeground: " + isAppForeground);
        // The "send" data field decides in which app state a notification is shown
        String send = remoteMessage.getData().get("send");
        if(SEND_NONE.equals(send)){
            return;
        }
        if(TextUtils.isEmpty(send) || SEND_ALL.equals(send)){
            sendNotification(remoteMessage);
            return;
        }

        // Example: send="foreground" shows only while the app is in the foreground and
        // send="background" only while it is not; any other value shows nothing.
        if(isAppForeground && SEND_FOREGROUND.equals(send)){
            sendNotification(remoteMessage);
            return;
        }

        if(!isAppForeground && SEND_BACKGROUND.equals(send)){
            sendNotification(remoteMessage);
            return;
        }

    }

    private void sendNotification(RemoteMessage remoteMessage) {

        // The launch intent opens the app's entry activity; without one there is nothing to open,
        // so no notification is made.
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

        if(intent==null){
            return;
        }

        // Messages that carry only a data payload produce no notification here.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Log.d(TAG, "title:" + remoteMessage.getNotification().getTitle() + " msg:" + remoteMessage.getNotification().getBody());
            // These flags bring an existing task to the front and clear activities above the
            // target instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Set notification icon
            int icon = BTResourceUtil.getApplicationIntMetaData(
                    "com.google.firebase.messaging.default_notification_icon");
            // Zero is treated as "not configured", both for the icon here and for the color check
            // below.
            int defaultIcon = 0;
            if (icon == 0) {
                // Last resort, use app icon instead
                icon = BTResourceUtil.getAppIcon();
            }

            String channelId = BTResourceUtil.getApplicationMetaData(
                    "com.google.firebase.messaging.default_notification_channel_id");
            // Falls back to a fixed channel id when no default channel is set in metadata.
            if (TextUtils.isEmpty(channelId)) {
                channelId = "ub_fcm_fallback_notification_channel";
            }

            // If sdk version >= 26
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; checking for an existing channel means it is
            // created once and reused after that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&notificationManager.getNotificationChannel(channelId) == null) {
                // Create notification channel
                NotificationChannel channel = new NotificationChannel(channelId,
                        BTResourceUtil.findStringByName("fcm_fallback_notification_channel_label"),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // Create builder/notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(icon)
                    .setLocalOnly(true)
                    .setAutoCancel(true)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody());

            // As with the icon, a color value of zero means none is configured, so the builder
            // keeps its default color.
            int colorId = BTResourceUtil.getApplicationIntMetaData(
                    "com.google.firebase.messaging.default_notification_color");
            if (colorId != defaultIcon) {
                builder.setColor(BTResourceUtil.getAppResources().getColor(colorId));
            }
            // Set click intent to launch activity
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            Notification mNotification = builder.build();
            // The notification id is always 0, so a message with the same tag as one already shown
            // replaces it rather than adding another.
            notificationManager.notify(notification.getTag(), 0 /* ID of notification */, mNotification);
            startForeground(0,mNotification);
        }
    }

    @Override
    public void onDeletedMessages() {
        // Deleted pending messages are left to the default handling.
        super.onDeletedMessages();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"FirebaseMessagingService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"FirebaseMessagingService onDestroy");
    }
}
