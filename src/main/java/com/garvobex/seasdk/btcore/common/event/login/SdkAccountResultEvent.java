/*
 * Carries a login or logout outcome through the SdkEvent base. The caller picks the event type,
 * and the status, user, session, platform and description are stored unchanged for the getters.
 */
package com.garvobex.seasdk.btcore.common.event.login;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

/**
 * The outcome of a login (LOGIN_RES) or logout (LOGOUT_RES) for the game.
 */
public class SdkAccountResultEvent extends SdkEvent {
    private final StatusCode statusCode;
    private final String userId;
    private final String sessionId;
    private final String platformId;
    private final String desc;

    public SdkAccountResultEvent(EventType eventType, StatusCode statusCode, String userId, String sessionId,
                                 String platformId, String desc) {
        // Nothing here restricts eventType to LOGIN_RES or LOGOUT_RES; whatever the caller passes
        // is what getEventType returns.
        super(eventType);
        this.statusCode = statusCode;
        this.userId = userId;
        this.sessionId = sessionId;
        this.platformId = platformId;
        this.desc = desc;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getDesc() {
        return desc;
    }
}
