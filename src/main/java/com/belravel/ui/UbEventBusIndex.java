/*
 * Gives EventBus a precomputed subscriber table so UbUiManager's handlers can be looked up without
 * scanning the class by reflection. The static initializer registers nine handler methods, each
 * tied to one event type and delivered on the main thread; getSubscriberInfo answers lookups from
 * that table.
 */
package com.belravel.ui;

import com.garvobex.seasdk.btcore.common.event.CommonResultEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.garvobex.seasdk.task.entity.response.OpResult;
import com.garvobex.seasdk.task.entity.response.ReqInitResult;
import com.garvobex.seasdk.task.entity.response.UpgradeAccountResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class UbEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, filled once in the static initializer and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Method names must exactly match methods declared on UbUiManager, because EventBus
        // resolves each one by name and event type; true asks it to check superclass info as well.
        putIndex(new SimpleSubscriberInfo(com.belravel.ui.UbUiManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkAccountEvent", SdkAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkPayEvent", SdkPayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResultEvent", LoginResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpResultEvent", OpResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeAccountResultEvent", UpgradeAccountResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReqInitResultEvent", ReqInitResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommonResultEvent", CommonResultEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second registration for the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes absent from the table get null, which sends EventBus to its reflective lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
