package com.garvobex.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public class ThreadProxy {
    private static final ThreadProxy INSTANCE = new ThreadProxy();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadProxy getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
