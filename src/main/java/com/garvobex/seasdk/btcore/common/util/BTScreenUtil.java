package com.garvobex.seasdk.btcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.garvobex.sdk.base.util.ScreenUtil;

/**
 * Screen helpers of the SDK. Its pages are laid out in design units of a 1334 x 750 landscape
 * screen; getHorizontalPX and getVerticalPX turn them into pixels of this screen with one scale
 * that fits both sides.
 */
public class BTScreenUtil {
    private static final float DESIGN_LONG = 1334f;
    private static final float DESIGN_SHORT = 750f;
    private static BTScreenUtil instance;
    private final Context context;

    private BTScreenUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BTScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BTScreenUtil(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** The long side of the screen in pixels, whatever the orientation. */
    public int getScreenWidth() {
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    /** The short side of the screen in pixels, whatever the orientation. */
    public int getScreenHeight() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    private float scale() {
        return Math.min(getScreenWidth() / DESIGN_LONG, getScreenHeight() / DESIGN_SHORT);
    }

    public int getHorizontalPX(double designUnits) {
        return (int) Math.round(designUnits * scale());
    }

    public int getVerticalPX(double designUnits) {
        return (int) Math.round(designUnits * scale());
    }

    /** A design-unit text size in pixels. */
    public static int countTextSize(Context context, float designSize) {
        return getInstance(context).getHorizontalPX(designSize);
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void requestFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigationBar(activity.getWindow());
    }

    public void hideNavigationBar(Window window) {
        ScreenUtil.getInstance().hideNavigationBar(window);
    }

    /** The orientation the launcher activity declares. */
    public int getLauncherOrientation(Activity activity) {
        return ScreenUtil.getInstance().getLauncherOrientation(activity);
    }
}
