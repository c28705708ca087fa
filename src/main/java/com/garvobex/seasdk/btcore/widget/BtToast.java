/*
 * Shows short or long toasts from any thread: the work runs directly when already on the main
 * thread and is posted there otherwise. Each toast is built with the application context, so the
 * passed context is only used to reach it.
 */
package com.garvobex.seasdk.btcore.widget;

import android.content.Context;
import android.widget.Toast;

import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * The SDK's toasts, shown on the main thread.
 */
public class BtToast {
    public static void showShortTimeToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongTimeToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String text, final int duration) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
