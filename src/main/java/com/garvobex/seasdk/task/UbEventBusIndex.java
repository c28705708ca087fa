/*
 * Supplies EventBus with precomputed subscriber metadata so it can register BTTaskManager without
 * scanning its methods by reflection. The static block builds one SimpleSubscriberInfo that lists
 * each handler's method name, its single event parameter type and the MAIN thread mode, and stores
 * it keyed by class. EventBus queries getSubscriberInfo when a subscriber registers, provided this
 * index was added to its builder.
 */
package com.garvobex.seasdk.task;

import com.garvobex.seasdk.btcore.common.event.CommonRequestEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.CreateOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.NotifyServerEvent;
import com.garvobex.seasdk.btcore.common.event.pay.QueryOrderEvent;
import com.garvobex.seasdk.task.entity.request.AccountLoginData;
import com.garvobex.seasdk.task.entity.request.AutoLoginData;
import com.garvobex.seasdk.task.entity.request.BindMailData;
import com.garvobex.seasdk.task.entity.request.CancleLogoutAccountData;
import com.garvobex.seasdk.task.entity.request.ChangePwdByEmailData;
import com.garvobex.seasdk.task.entity.request.ChangePwdData;
import com.garvobex.seasdk.task.entity.request.GetEmailCodeByAccountData;
import com.garvobex.seasdk.task.entity.request.GetMailCodeData;
import com.garvobex.seasdk.task.entity.request.ObtainBindEmailData;
import com.garvobex.seasdk.task.entity.request.ObtainBoundAccountData;
import com.garvobex.seasdk.task.entity.request.RegisterData;
import com.garvobex.seasdk.task.entity.request.RetrievePwdData;
import com.garvobex.seasdk.task.entity.request.UpgradeAccountData;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Method names here are plain strings resolved against BTTaskManager at registration, so renaming
 * a handler or changing its parameter type there needs the same change here, or EventBus throws
 * when it looks the method up.
 */
@SuppressWarnings("all")
public class UbEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; filled once in the static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag makes EventBus also collect subscriber methods from BTTaskManager's
        // superclasses. Every entry uses ThreadMode.MAIN, so each event is delivered on the
        // Android main thread whatever thread posted it. Two entries share the name
        // onGetMailCodeEvent with different event types, and they resolve to two overloads.
        putIndex(new SimpleSubscriberInfo(BTTaskManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGuestLoginEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegisterEvent", RegisterData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeAccountEvent", UpgradeAccountData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginEvent", AccountLoginData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAutoLoginEvent", AutoLoginData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangePwdEvent", ChangePwdData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRetrievePwdEvent", RetrievePwdData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onObtainBindEmailEvent", ObtainBindEmailData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangePwdByEmailEvent", ChangePwdByEmailData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMailCodeEvent", GetEmailCodeByAccountData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onObtainBoundAccountEvent", ObtainBoundAccountData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMailCodeEvent", GetMailCodeData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBindMailEvent", BindMailData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancleDelAccountEvent", CancleLogoutAccountData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateOrderEvent", CreateOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQueryOrderEvent", QueryOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResultEvent", NotifyServerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitEvent", ReqInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommonRequestEvent", CommonRequestEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The map holds one SubscriberInfo per class, so a second call for the same class would
     * replace the earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not in the map yields null, which makes EventBus fall back to its own reflective
        // method lookup for that class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
