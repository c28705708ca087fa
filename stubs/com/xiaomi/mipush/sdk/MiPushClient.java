/*
 * Stand-in for the Xiaomi push client (an outside push service that can't be had here). Registering
 * gives this install one registration id, kept in the app's preferences, and the alias is kept
 * there too; each result reaches the app's PushMessageReceiver as the service's broadcast would.
 * Without an app id and key the registration fails.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class MiPushClient {
    /** The action the app's receiver declares for the messages of the push service. */
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final long ERROR_AUTHENTICATION = 70000001L;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences store = store(context);
        String regId = store.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("regId", regId).apply();
        }
        boolean known = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Logger.log("registerPush appId=" + appId + (known ? " regId=" + regId : " refused"));
        deliver(context, new MiPushCommandMessage("register", known ? 0L : ERROR_AUTHENTICATION, known ? regId : null));
    }

    public static void setAlias(Context context, String alias, String category) {
        store(context).edit().putString("alias", alias).apply();
        Logger.log("setAlias " + alias);
        deliver(context, new MiPushCommandMessage("set-alias", 0L, alias));
    }

    /** The alias this install was given last, the one the push service sends to. */
    public static String getAlias(Context context) {
        return store(context).getString("alias", null);
    }

    static void deliver(Context context, java.io.Serializable message) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }
}
