package com.garvobex.appevents;

import android.text.TextUtils;

import com.garvobex.seasdk.btcore.common.event.AppEventsEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;

import org.standin.analytics.AnalyticsService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App events for attribution: each goes to the attribution service with its event token, and to the
 * SDK bus for the other platforms that log app events (Firebase).
 */
public class AppEventsManager {
    public static final String SERVICE = "adjust";
    private static final List<String> PLATFORMS = Arrays.asList("Adjust", "Firebase");
    private static final AppEventsManager INSTANCE = new AppEventsManager();

    public static AppEventsManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, String eventToken, Map<String, String> params) {
        if (TextUtils.isEmpty(eventName)) {
            BtsdkLog.e("AppEventsManager: no eventName");
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put("eventToken", eventToken);
        AnalyticsService.track(SERVICE, eventName, properties);
        SdkEventManager.postEvent(new AppEventsEvent(PLATFORMS, eventName, eventToken, params));
    }
}
