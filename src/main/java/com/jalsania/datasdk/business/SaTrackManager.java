/*
 * Records one analytics event. sensorsTrack turns the JSON properties string into a map, gives it
 * to AnalyticsService.track under the "sensors" service name, and flushes at once when asked.
 */
package com.jalsania.datasdk.business;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.standin.analytics.AnalyticsService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The data SDK's event tracking: events with JSON properties go to the event-analytics service.
 */
public class SaTrackManager {
    private static final String TAG = "SaTrackManager";
    public static final String SERVICE = "sensors";

    /** properties is a JSON object string (or empty); isFlush sends at once. */
    public static void sensorsTrack(String eventId, String properties, boolean isFlush) {
        // A null or empty eventId drops the event after logging.
        if (TextUtils.isEmpty(eventId)) {
            Log.e(TAG, "sensorsTrack: no eventId");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Empty properties still track the event, with an empty map.
        if (!TextUtils.isEmpty(properties)) {
            try {
                JSONObject json = new JSONObject(properties);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values go in just as JSONObject.get returns them: nested objects stay
                    // JSONObject and JSON null stays JSONObject.NULL, unlike
                    // NativeManager.convertToJsonMap.
                    map.put(key, json.get(key));
                }
            } catch (JSONException e) {
                Log.e(TAG, "sensorsTrack: properties are not a JSON object: " + properties);
                // Unparsable properties drop the whole event instead of tracking it without
                // properties.
                return;
            }
        }
        AnalyticsService.track(SERVICE, eventId, map);
        if (isFlush) {
            AnalyticsService.flush();
        }
    }
}
