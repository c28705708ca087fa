/*
 * Base application that sets up the shared ContextUtil context, tracks activities through
 * lifecycle callbacks and makes sure SdkLaunchActivity runs before any other activity of the
 * process. Android calls attachBaseContext before onCreate, so the context is initialised there
 * first, and each step then hands off to the subclass hooks attachBaseSdkContext and onSdkCreate.
 */
package com.garvobex.seasdk.btcore.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;

/**
 * SDK application基类
 */
public abstract class BaseSdkApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public abstract void onSdkCreate();

    public abstract void attachBaseSdkContext(Context base);

    /**
     * Becomes true once a SdkLaunchActivity is created and is never reset, so the redirect in
     * onActivityCreated happens only until then.
     */
    public boolean hasRunSdkLaunchActivity = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // attachBaseContext has normally initialised it already with the locale-adjusted context,
        // so the application itself is used only if that left it null.
        if (ContextUtil.getApplicationContext() == null) {
            ContextUtil.init(this);
        }
        registerActivityLifecycleCallbacks(this);

        onSdkCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.d("stone","startTime:" + System.currentTimeMillis());
        super.attachBaseContext(base);
        // Only below API 21 must MultiDex be installed by hand; newer runtimes load secondary dex
        // files themselves.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }

        // 设置语言
        Context context = BTResourceUtil.changeLocale(base, null);
        // Uses the locale-changed context when changeLocale returns one, else the raw base
        // context.
        if (context != null) {
            ContextUtil.init(context);
        }else{
            ContextUtil.init(base);
        }

        attachBaseSdkContext(base);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ContextUtil.addActivity(activity,false);
        boolean runSdkLaunchActivity = activity instanceof SdkLaunchActivity;
        if (runSdkLaunchActivity) {
            hasRunSdkLaunchActivity = true;
        }

        // Any activity created before SdkLaunchActivity starts it instead, for example a launcher
        // activity opened first; the launch activity's own creation sets the flag just above, so
        // it never redirects itself.
        if (!hasRunSdkLaunchActivity) {
            Intent launchIntent = new Intent(this, SdkLaunchActivity.class);//将最新activity中的intent跳转到launchIntent
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Copies the triggering activity's extras so they reach SdkLaunchActivity and, through
            // finishLoad, the main activity.
            launchIntent.putExtras(activity.getIntent());
            // false lets finishLoad start the main activity at once unless the screen is
            // landscape.
            launchIntent.putExtra("isDelay",false);
            activity.startActivity(launchIntent);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ContextUtil.addActivity(activity, false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume passes true to addActivity; creation and start pass false.
        ContextUtil.addActivity(activity, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ContextUtil.destroyActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the navigation bar is hidden again on the current activity,
        // if it has a window.
        if (ContextUtil.getCurrentActivity() != null && ContextUtil.getCurrentActivity().getWindow() != null) {
            BTScreenUtil.getInstance(this).hideNavigationBar(ContextUtil.getCurrentActivity().getWindow());
        }
    }

}
