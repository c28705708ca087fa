package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.constant.EventType;

/**
 * Base of the SDK's typed events; subscribers of SdkEvent see every subclass.
 */
public class SdkEvent {
    private EventType eventType;

    public SdkEvent() {
    }

    public SdkEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
}
