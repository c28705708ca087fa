/*
 * Stand-in for the push servers (Xiaomi push and Firebase Cloud Messaging), which can't be had
 * here. A Xiaomi push goes to the install that took the alias: the push client shows it in the
 * status bar, and tapping it reaches the app's push receiver. An FCM message goes to the app's
 * messaging service, as Google Play services hands it on. Each push is printed as "push: ...".
 */
package org.standin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public final class PushServer {
    private static int sent;

    private PushServer() {
    }

    /** Pushes a notice to the install whose alias is alias; false when no install took it. */
    public static boolean sendMiPush(Context context, String alias, String title, Map<String, String> extra) {
        if (alias == null || !alias.equals(MiPushClient.getAlias(context))) {
            System.out.println("push: no install has the alias " + alias);
            return false;
        }
        int notifyId = ++sent;
        Intent click = new Intent(MiPushClient.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("mi" + notifyId, notifyId, extra));
        PendingIntent tap = PendingIntent.getBroadcast(context, notifyId, click, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("mipush", "Push", NotificationManager.IMPORTANCE_HIGH));
        manager.notify("mipush", notifyId, new Notification.Builder(context, "mipush")
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText("Tap to open")
                .setContentIntent(tap).setAutoCancel(true).build());
        System.out.println("push: xiaomi to " + alias + " " + title + " " + extra);
        return true;
    }

    /** Hands an FCM message (data, and a notification part when title is given) to the app. */
    public static void sendFcm(Context context, Map<String, String> data, String title, String body) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            System.out.println("push: the app has no messaging service");
            return;
        }
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        intent.setClassName(context, services.get(0).serviceInfo.name)
                .putExtra(FirebaseMessagingService.EXTRA_FROM, "/topics/players")
                .putExtra(FirebaseMessagingService.EXTRA_DATA, extras)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, title)
                .putExtra(FirebaseMessagingService.EXTRA_BODY, body);
        context.startService(intent);
        System.out.println("push: fcm " + data + " " + title);
    }
}
