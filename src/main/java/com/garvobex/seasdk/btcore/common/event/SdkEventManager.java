package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The SDK bus: one EventBus built with the subscriber indexes of the SDK's parts.
 */
public class SdkEventManager {
    private static final EventBus BUS = EventBus.builder()
            .addIndex(new com.garvobex.seasdk.btcore.UbEventBusIndex())
            .addIndex(new com.garvobex.seasdk.task.UbEventBusIndex())
            .addIndex(new com.belravel.ui.UbEventBusIndex())
            .build();
    private static final SdkEventManager INSTANCE = new SdkEventManager();

    private SdkEventManager() {
    }

    /** Registers the manager's own lifecycle subscriber; called once at application start. */
    public static void start() {
        register(INSTANCE);
    }

    public static void register(Object subscriber) {
        if (!BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (BUS.isRegistered(subscriber)) {
            BUS.unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        BUS.post(event);
    }

    /** Whether any part of the SDK handles events of this type. */
    public static boolean hasSubscriberFor(Class<?> eventClass) {
        return BUS.hasSubscriberForEvent(eventClass);
    }

    /**
     * Runs before every other lifecycle subscriber: keeps the game activity known to ContextUtil,
     * and hands the answers to the permission checker's requests on as permission results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = Integer.MAX_VALUE)
    public void onLifecycleEvent(LifecycleEvent event) {
        BtsdkLog.d("onLifecycleEvent " + event);
        if (event.getLifecycleEventType() == LifecycleEventType.onGameActivityCreate && event.getActivity() != null) {
            ContextUtil.setGameActivity(event.getActivity());
        } else if (event.getLifecycleEventType() == LifecycleEventType.onRequestPermissionsResult
                && event.getRequestCode() == BTPermissionChecker.REQUEST_CODE) {
            postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSION_RES)
                    .activity(event.getActivity()).permissions(event.getPermissions()).build());
        }
    }
}
