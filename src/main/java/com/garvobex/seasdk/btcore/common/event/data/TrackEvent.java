/*
 * Pairs a tracked event type with optional string properties and keeps both exactly as passed.
 */
package com.garvobex.seasdk.btcore.common.event.data;

import com.garvobex.seasdk.btcore.common.constant.TrackEventType;

import java.util.Map;

/**
 * One of the SDK's own tracked events, for the tracker.
 */
public class TrackEvent {
    private final TrackEventType trackEventType;
    private final Map<String, String> properties;

    public TrackEvent(TrackEventType trackEventType) {
        // With this constructor the properties are null, not an empty map, so readers of
        // getProperties must handle null.
        this(trackEventType, null);
    }

    public TrackEvent(TrackEventType trackEventType, Map<String, String> properties) {
        this.trackEventType = trackEventType;
        this.properties = properties;
    }

    public TrackEventType getTrackEventType() {
        return trackEventType;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
