/*
 * Provides screen and window helpers: immersive full-screen for a window, the app's launcher
 * orientation, a landscape test, two reflection hooks that act on API 26 alone, and display size
 * and density lookups. Instance methods run through one lazily created singleton. Its only state
 * is a cached orientation, which setScreenOrientation sets directly or the first
 * getLauncherOrientation call fills from the launcher activity's manifest entry. Static methods
 * keep no state. getSmallestWidth divides the real display size by getScreenDensity to get a dp
 * value.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ScreenUtil {

    /**
     * Cached ActivityInfo.SCREEN_ORIENTATION_* value, where null means not yet resolved. It is
     * volatile so a value written on one thread is seen by getLauncherOrientation on another.
     */
    private volatile   Integer                                screenOrientation ;

    private static volatile ScreenUtil instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each building an instance, and the volatile field makes sure readers see a fully constructed
     * object.
     */
    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }

        return instance;
    }
    private ScreenUtil() {
    }

    /**
     * A null activity is ignored without logging, while the Window overload needs a non-null
     * window.
     */
    public  void hideNavigationBar(Activity activity) {
        if (activity != null) {
            hideNavigationBar(activity.getWindow());
        }
    }


    public   void hideNavigationBar(Window window) {

        LogBaseUtil.debugOneSDKTag("hideNavigationBar");
        View decorView = window.getDecorView();
        // -1 stands for "no flags chosen". The OR of the flags below is positive, so the later
        // test hideFlage > -1 tells the two cases apart; below API 19 the decor view is left
        // untouched.
        int hideFlage = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 设置全屏参数
             *
             * SYSTEM_UI_FLAG_LAYOUT_STABLE 保持全屏布局稳定，防止界面高度变化
             * SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 布局延伸到导航栏区域
             * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 布局延伸到状态栏区域
             * SYSTEM_UI_FLAG_IMMERSIVE_STICKY 防止点击屏幕时，隐藏虚拟按键和状态栏
             * SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏虚拟按键
             * SYSTEM_UI_FLAG_FULLSCREEN 隐藏状态栏
             */
            hideFlage = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Transparent bar colors on API 21+ mean that when a sticky-immersive swipe brings the
        // bars back, the layout drawn beneath them shows through instead of being covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置导航栏和状态栏颜色为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (hideFlage > -1) {
            decorView.setSystemUiVisibility(hideFlage);
        }
    }

    public void setScreenOrientation(Integer screenOrientation){
        this.screenOrientation = screenOrientation;
    }
    /**
     * A value from setScreenOrientation wins; otherwise the first call queries the package manager
     * and caches the result, so later calls skip the query. Passing null to setScreenOrientation
     * forces a fresh query.
     */
    public  int getLauncherOrientation(Context context) {
        if(screenOrientation != null){
            return screenOrientation;
        }
        ResolveInfo info = getLauncherInfo(context);
        screenOrientation = info.activityInfo.screenOrientation;
        return screenOrientation;
    }

    /**
     * Matches MAIN plus LAUNCHER within this package only and takes the first match; an empty
     * result makes get(0) throw IndexOutOfBoundsException, so a launcher activity must be
     * declared.
     */
    private  ResolveInfo getLauncherInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfoList.get(0);
    }

    /**
     * Uses the current resources' pixel sizes, e.g. 2400x1080 gives true; a square display with
     * equal sides gives false.
     */
    public boolean isScreenLandscape(Activity activity) {
        if(activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDisplayMetrics().heightPixels){
            return true;
        }
        return false;
    }

    /**
     * Returns false at once on any SDK other than 26 without touching reflection. On 26 it reads
     * the internal Window styleable array, resolves it against the activity theme, and asks the
     * hidden ActivityInfo method whether the theme is translucent or floating; any reflection
     * failure is logged and yields false.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        int version = Build.VERSION.SDK_INT;
        if (version != Build.VERSION_CODES.O)
            return false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // The receiver is null because the invoked method is static.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
           LogBaseUtil.errorOneSDKTag("isTranslucentOrFloating invoke error msg = "+ e.getMessage());
        }
        return isTranslucentOrFloating;
    }

    /**
     * Only acts on API 26; sets the activity's own ActivityInfo orientation to
     * SCREEN_ORIENTATION_UNSPECIFIED. Returns true only when the field was written.
     */
    public static boolean fixOrientation(Activity activity) {
        int version = Build.VERSION.SDK_INT;
        if (version != Build.VERSION_CODES.O)
            return false;
        try {
            // Field.get returns the activity's own ActivityInfo object, so writing
            // screenOrientation changes what the activity itself holds.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(activity);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("Fix orientation for 8.0 encountered exception");
        }
        return false;
    }

    /**
     * On API 17+ getRealSize includes system bar areas, and older versions fall back to getSize,
     * which excludes them. The result follows the current rotation, and -1 means no WindowManager
     * was available.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Same lookup as getScreenWidth but returns the y extent, with -1 when no WindowManager
     * exists.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    /**
     * 获取最小宽度SW
     */
    public static float getSmallestWidth(Context context) {
        // Example: 1080x2400 px at density 2.75 gives 392.7 and 872.7 dp, so 392.7 is returned; a
        // -1 from either size method would make the result negative.
        float x = getScreenDensity(context);
        float h = getScreenHeight(context) / x;
        float w = getScreenWidth(context) / x;
        return Math.min(h, w);
    }
    /**
     * Scale factor of dp to px, 1.0 at 160 dpi, as opposed to the raw dpi bucket from
     * getScreenDensityDpi.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
