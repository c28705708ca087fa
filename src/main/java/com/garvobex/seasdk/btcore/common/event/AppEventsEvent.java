/*
 * Carries one app event; the constructor keeps the caller's list and map references rather than
 * copies. The getters hand back those same objects, so later changes the caller makes to the
 * platforms or params show through here.
 */
package com.garvobex.seasdk.btcore.common.event;

import java.util.List;
import java.util.Map;

/**
 * An app event for the attribution and analytics platforms it names (for example "Firebase").
 */
public class AppEventsEvent {
    private final List<String> platforms;
    private final String eventName;
    private final String eventToken;
    private final Map<String, String> params;

    public AppEventsEvent(List<String> platforms, String eventName, String eventToken, Map<String, String> params) {
        this.platforms = platforms;
        this.eventName = eventName;
        this.eventToken = eventToken;
        this.params = params;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventToken() {
        return eventToken;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
