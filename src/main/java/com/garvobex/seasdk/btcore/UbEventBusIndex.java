/*
 * Prebuilt EventBus subscriber index: a static map from each subscribing class to the handler
 * methods it declares, so an EventBus configured with this index can find them without scanning by
 * reflection. The static block fills the map once at class load through putIndex, and
 * getSubscriberInfo only reads it.
 */
package com.garvobex.seasdk.btcore;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class UbEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // true lets EventBus also check the superclasses of each listed class for subscriber
        // methods.
        putIndex(new SimpleSubscriberInfo(com.garvobex.seasdk.btcore.common.util.media.MediaPicker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", com.garvobex.seasdk.btcore.common.event.LifecycleEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSdkCheckPermisionEvent", com.garvobex.seasdk.btcore.common.event.SdkCheckPermisionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.garvobex.seasdk.btcore.app.SdkLaunchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onObbEvent", com.garvobex.seasdk.btcore.common.event.obb.ObbEvent.class, ThreadMode.MAIN),
        }));

        // Integer.MAX_VALUE priority makes EventBus deliver each LifecycleEvent to SdkEventManager
        // before MediaPicker, whose handler for the same event keeps the default priority; false
        // marks it non-sticky.
        putIndex(new SimpleSubscriberInfo(com.garvobex.seasdk.btcore.common.event.SdkEventManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", com.garvobex.seasdk.btcore.common.event.LifecycleEvent.class, ThreadMode.MAIN, Integer.MAX_VALUE, false),
        }));

    }

    /**
     * Keyed by subscriber class, so a second entry for the same class would replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class not listed in the static block yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
