/*
 * Stand-in for Firebase Cloud Messaging's service base class (an outside service). The app's
 * service extends it and receives tokens and messages through these callbacks: Google Play
 * services starts the service with the action MESSAGING_EVENT and the message in its extras.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_TAG = "tag";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getBundleExtra(EXTRA_DATA);
            if (extras != null) {
                for (String key : extras.keySet()) {
                    data.put(key, extras.getString(key));
                }
            }
            String title = intent.getStringExtra(EXTRA_TITLE);
            RemoteMessage.Notification notification = title == null ? null
                    : new RemoteMessage.Notification(title, intent.getStringExtra(EXTRA_BODY), intent.getStringExtra(EXTRA_TAG));
            onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_FROM), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
