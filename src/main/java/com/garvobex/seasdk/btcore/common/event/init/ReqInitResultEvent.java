/*
 * Reports the init request's status and message through the SdkEvent base, always typed as
 * INIT_RES.
 */
package com.garvobex.seasdk.btcore.common.event.init;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * The outcome of the init request.
 */
public class ReqInitResultEvent extends SdkEvent {
    private final StatusCode statusCode;
    private final String message;

    public ReqInitResultEvent(StatusCode statusCode, String message) {
        // Fixes the type so getEventType on any SdkEvent reference to this object returns
        // INIT_RES.
        super(EventType.INIT_RES);
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
