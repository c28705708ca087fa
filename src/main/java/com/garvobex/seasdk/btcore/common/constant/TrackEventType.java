package com.garvobex.seasdk.btcore.common.constant;

/**
 * The SDK's own tracked events, each with the event id the tracker records.
 */
public enum TrackEventType {
    SIGN_UP("500101"),
    FINISH_NEW_ROLE_TUTORIAL("500201"),
    OBTAIN_NEW_ROLE_PACK("500202"),
    LOGIN_SERVER_FAIL("500203"),
    CREATE_ROLE_FAIL("500204"),
    OBB_DOWNLOAD_START("500401"),
    OBB_DOWNLOAD_CONTINUE("500402"),
    OBB_DOWNLOAD_FINISH("500403"),
    OBB_DOWNLOAD_FAIL("500404"),
    OBB_VALIDATE_SUCCESS("500405"),
    OBB_VALIDATE_FAIL("500406"),
    OBB_UNZIP_SUCCESS("500407"),
    OBB_UNZIP_FAIL("500408");

    public final String eventId;

    TrackEventType(String eventId) {
        this.eventId = eventId;
    }
}
