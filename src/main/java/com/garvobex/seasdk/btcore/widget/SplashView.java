/*
 * Shows the splash images listed in the assets as a full-size image over a view group, one after
 * another, then removes the view and calls a finish listener. The listener and the view are kept
 * in static fields, so only one splash runs at a time, and a new call replaces the previous
 * listener. Timing comes from tick, which reschedules itself with a fixed delay and swaps the
 * bitmap whenever the elapsed time enters the next image's slot.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvobex.seasdk.btcore.common.util.AssetsUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

import java.util.List;

public class SplashView extends ImageView {


    public interface SplashFinishListener {
        void onFinish();
    }

    /**
     * These are shared by every call; finish reads them and clears them after use.
     */
    private static SplashFinishListener splashFinishListener;
    private static SplashView splashView;

    public SplashView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void showSplashView(Activity activity, final SplashFinishListener splashFinishListener) {
        showSplashView((ViewGroup) activity.getWindow().getDecorView(), activity, null, splashFinishListener);

    }

    /**
     * An explicit showTime overrides the config lookup; showSplashView(Activity, ...) passes null
     * so the config is used.
     */
    public static void showLoadResView(Activity activity, Integer showTime, final SplashFinishListener splashFinishListener) {
        showSplashView((ViewGroup) activity.getWindow().getDecorView(), activity, showTime, splashFinishListener);
    }

    public static void showSplashView(ViewGroup viewGroup, Context baseContext, Integer showTime, final SplashFinishListener splashFinishListener) {
        SplashView.splashFinishListener = splashFinishListener;
        final List<String> assetsPics = AssetsUtil.getInstance().getSplashFile(baseContext);
        // With no splash files, the listener is told at once and no view is added.
        if (assetsPics == null || assetsPics.isEmpty()) {
            if (null != splashFinishListener) {
                splashFinishListener.onFinish();
            }
            return;
        }

        // A null time is taken from the "splashtime" config value, and 2000 ms is used when that
        // value is empty; a non-numeric value makes parseInt throw.
        if (showTime == null) {
            String userTime = AssetsUtil.getInstance().getVauleInConfig(baseContext, "splashtime");
            if (TextUtils.isEmpty(userTime)) {
                showTime = 2000;
            } else {
                showTime = Integer.parseInt(userTime);
            }
        }

        // showTime is per image, so 3 images at 2000 ms give a total of 6000 ms.
        int totalTime = showTime * assetsPics.size();
        show(viewGroup, baseContext, assetsPics, totalTime);
    }

    private static void show(ViewGroup viewGroup, final Context baseContext, final List<String> assetsPics, final int totalSplashTime) {
        splashView = new SplashView(baseContext);
        Bitmap bitmap = AssetsUtil.getInstance().getBitmapByName(baseContext, "garvobex/" + assetsPics.get(0));
        splashView.setImageBitmap(bitmap);
        // The tag stores the index of the image on screen, and tick compares against it before
        // loading a new bitmap.
        splashView.setTag(0);
        viewGroup.addView(splashView);
        // The delay is one slot plus 1 ms: with 6000 ms and 3 images it is 2001, so ticks land at
        // 2001, 4002 and 6003, which give indexes 1 and 2 and then the finish.
        tick(totalSplashTime, 0, totalSplashTime / assetsPics.size() + 1, assetsPics, baseContext);
    }

    public static void tick(final int totalSplashTime, final int millisUntilFinished, final int delay, final List<String> assetsPics, final Context baseContext) {
        RunnableHandler.postDelayed(new Runnable() {
            public void run() {
                int millisUntilFinish2 = millisUntilFinished + delay;
                // With a total of zero, the first tick at 1 ms finishes at once.
                if (millisUntilFinish2 >= totalSplashTime) {
                    SplashView.finish(true);
                    return;
                }
                int tag = (Integer) splashView.getTag();
                int index = millisUntilFinish2 / (totalSplashTime / assetsPics.size());
                if (tag != index) {
                    if (index < assetsPics.size()) {
                        // The old bitmap is recycled before the next one is loaded, so only one
                        // splash bitmap is held at a time.
                        AssetsUtil.getInstance().recycleBitmap(splashView);
                        Bitmap bitmap = AssetsUtil.getInstance().getBitmapByName(baseContext, "garvobex/" + assetsPics.get(index));
                        splashView.setImageBitmap(bitmap);
                        splashView.setTag(index);
                    }
                }
                tick(totalSplashTime, millisUntilFinish2, delay, assetsPics, baseContext);
            }
        }, (long) delay);
    }

    /**
     * The listener is cleared after it is called, so repeated calls notify only once;
     * finish(false) notifies without removing the view.
     */
    public static void finish(boolean recycle) {
        if (recycle && splashView != null) {
            splashView.removeFromParent();
            splashView = null;
        }
        if (splashFinishListener != null) {
            splashFinishListener.onFinish();
            splashFinishListener = null;
        }
    }

    /**
     * This assumes the view's parent is a ViewGroup, which holds when it was added by show.
     */
    private void removeFromParent() {
        AssetsUtil.getInstance().recycleBitmap(this);
        ((ViewGroup) getParent()).removeView(this);
    }
}
