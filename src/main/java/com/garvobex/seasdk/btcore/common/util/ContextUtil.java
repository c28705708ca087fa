/*
 * Holds the application context and weak references to activities in a lazily created static
 * holder, so SDK code can reach a context or an activity from static calls. Lifecycle code calls
 * addActivity as activities appear and removeActivity or destroyActivity as they go. Each
 * registered activity is kept in a map keyed by its hashCode, while two separate slots track the
 * current activity and a game activity set on its own. The holder is built by init or by the first
 * call that takes an activity. destroyActivity ends the process once the map is empty.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ContextUtil {

    private Context mApplicationContext;
    private static ContextUtil instance;
    private ArrayMap<Integer, WeakReference<Activity>> mActivityMap;
    /**
     * Weak references let a held activity still be garbage collected; volatile makes a write on
     * one thread visible to readers on another.
     */
    private volatile WeakReference<Activity> mActivityWeak;
    private volatile WeakReference<Activity> mGameActivityWeak;

    private ContextUtil(Context mContext) {
        mApplicationContext = mContext;
        mActivityMap = new ArrayMap<>();
    }

    public static void init(Context context) {
        // Also rebuilds the holder when it exists without an application context, e.g. one built
        // from an activity whose getApplication() returned null; the application context is
        // preferred, falling back to the passed context.
        if (instance == null || getApplicationContext() == null) {
            instance = new ContextUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    private static void setCurrentActivity(Activity activity) {
        if (instance != null) {
            instance.mActivityWeak = new WeakReference<>(activity);
        } else {
            // Building from the activity's Application means init need not have run first.
            instance = new ContextUtil(activity.getApplication());
            instance.mActivityWeak = new WeakReference<>(activity);
        }
    }

    public static Activity getGameActivity() {
        if (instance != null && instance.mGameActivityWeak != null) {
            return instance.mGameActivityWeak.get();
        }
        return null;
    }

    public static void setGameActivity(Activity activity) {
        if (instance == null) {
            instance = new ContextUtil(activity.getApplication());
        }
        // A new WeakReference is made only when the activity differs from the one already held.
        if (instance.mGameActivityWeak == null || activity != instance.mGameActivityWeak.get()) {
            instance.mGameActivityWeak = new WeakReference<>(activity);
        }
    }

    public static Activity getCurrentActivity() {
        if (instance == null) {
            return null;
        } else {
            return null != instance.mActivityWeak ? instance.mActivityWeak.get() : null;
        }
    }

    public static Context getApplicationContext() {
        if (instance == null) {
            return null;
        }
        return instance.mApplicationContext;
    }

    public static void removeActivity(Activity activity) {
        if (instance != null) {
            // At most one slot is cleared: an activity held as both current and game activity only
            // loses the current slot.
            if (instance.mActivityWeak != null && instance.mActivityWeak.get() == activity) {
                instance.mActivityWeak = null;
            } else if (instance.mGameActivityWeak != null && instance.mGameActivityWeak.get() == activity) {
                instance.mGameActivityWeak = null;
            }
            // The entry is found by the activity's hashCode, the same key addActivity stored it
            // under.
            if (instance.mActivityMap.containsKey(activity.hashCode())) {
                instance.mActivityMap.remove(activity.hashCode());
            }
        }
    }

    public static void addActivity(Activity activity, boolean isRefresh) {
        if (instance == null) {
            init(activity);
        }

        // An absent or finishing current activity is always replaced; a live one is replaced only
        // when isRefresh is true and the new activity differs by equals.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            setCurrentActivity(activity);
        } else if (isRefresh && !activity.equals(getCurrentActivity())) {
            setCurrentActivity(activity);
        }

        // An existing key is left alone, so the first WeakReference stored for a hash stays.
        if (!instance.mActivityMap.containsKey(activity.hashCode())) {
            instance.mActivityMap.put(activity.hashCode(), new WeakReference<>(activity));
        }
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // With a holder, each registered activity still alive and not already finishing is
        // finished, and no entries are removed here; without a holder the process ends at once.
        if(instance != null && instance.mActivityMap != null) {
            if (!instance.mActivityMap.isEmpty()) {
                for (Map.Entry<Integer, WeakReference<Activity>> entry : instance.mActivityMap.entrySet()) {
                    WeakReference<Activity> value = entry.getValue();
                    if (value != null && value.get() != null && !value.get().isFinishing()) {
                        value.get().finish();
                    }
                }
            }
        } else {
            Log.d("BtsdkLog", "结束游戏！");
            System.exit(0);
        }
    }

    public static void destroyActivity(Activity activity){
        removeActivity(activity);
        if(instance != null) {
            // Only the map decides; the current and game slots do not keep the process alive.
            if(instance.mActivityMap != null && instance.mActivityMap.isEmpty()){
                Log.d("BtsdkLog", "结束游戏！");
                System.exit(0);
            }
        }
    }
}
