/*
 * Shows toasts from any thread by posting each one to the main thread through ThreadProxy, using
 * the context held by ContextBaseUtil. Overloads differ by message source (a string resource id or
 * text) and duration, and showMessage also sets gravity and offsets. The context is fetched when
 * the Runnable runs, not when it is posted.
 */
package com.garvobex.sdk.base.util;

import android.widget.Toast;

import com.garvobex.sdk.base.thread.ThreadProxy;

public class ToastUtil {

    public static void showMessageForShort(final int resId) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // resId must name an existing string resource, or makeText throws
                // Resources.NotFoundException on the main thread.
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessageForShort(final CharSequence txt) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessageForLong(final int resId) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showMessageForLong(final CharSequence txt) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * time goes straight to makeText as the duration, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * are the values to pass.
     */
    public static void showMessageForTime(final int resId, final int time) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), resId, time).show();
            }
        });
    }

    public static void showMessageForTime(final CharSequence txt, final int time) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextBaseUtil.getInstance().getContext(), txt, time).show();
            }
        });
    }

    /**
     * gravity takes android.view.Gravity constants, and xOffset and yOffset are pixel distances
     * from that anchor edge.
     */
    public static void showMessage(final CharSequence txt, final int time, final int gravity, final int xOffset, final int yOffset) {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextBaseUtil.getInstance().getContext(), txt, time);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        });
    }
}
