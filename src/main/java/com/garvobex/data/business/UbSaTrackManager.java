/*
 * Sends events to the analytics service under the name sensors. Every path ends in one static
 * method that drops events with no id, copies the properties and flushes when asked. The game
 * calls the static methods or the instance ones. The SDK's own events reach onTrackEvent, which is
 * subscribed only after getInstance has built the instance.
 */
package com.garvobex.data.business;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.standin.analytics.AnalyticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's event tracking to the event-analytics service: the game's events and the SDK's own
 * (TrackEvent on the SDK bus).
 */
public class UbSaTrackManager {
    public static final String SERVICE = "sensors";
    private static UbSaTrackManager instance;
    private UbSaTrackManager() {
        SdkEventManager.register(this);
    }

    /** The SDK's own events. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent event) {
        sensorsTrack(event.getTrackEventType().eventId, event.getProperties(), true);
    }

    public static synchronized UbSaTrackManager getInstance(Context context) {
        if (instance == null) {
            // Built on the first call; the constructor registers on the SDK bus, so SDK events are
            // not tracked before this.
            instance = new UbSaTrackManager();
        }
        return instance;
    }

    public void saTrackEvent(String eventId, boolean isFlush) {
        saTrackEvent(eventId, null, isFlush);
    }

    public void saTrackEvent(String eventId, Map<String, String> properties, boolean isFlush) {
        sensorsTrack(eventId, properties, isFlush);
    }

    /** An event of the game with its properties. */
    public static void trackEvent(String eventId, Map<String, Object> properties) {
        track(eventId, properties, true);
    }

    public static void sensorsTrack(String eventId, Map<String, String> properties, boolean isFlush) {
        track(eventId, properties, isFlush);
    }

    /**
     * Properties are copied into a fresh map with Object values, so maps of String values and of
     * Object values both fit. Null properties send an empty map. A null or empty id is logged and
     * dropped.
     */
    private static void track(String eventId, Map<String, ?> properties, boolean isFlush) {
        if (TextUtils.isEmpty(eventId)) {
            BtsdkLog.e("UbSaTrackManager: no eventId");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (properties != null) {
            map.putAll(properties);
        }
        AnalyticsService.track(SERVICE, eventId, map);
        // SDK events and trackEvent always flush; saTrackEvent and sensorsTrack leave the choice
        // to the caller.
        if (isFlush) {
            AnalyticsService.flush();
        }
    }
}
