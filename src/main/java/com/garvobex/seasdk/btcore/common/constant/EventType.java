package com.garvobex.seasdk.btcore.common.constant;

/**
 * What an SdkEvent on the SDK bus is: a request (_REQ) or the result of one (_RES).
 */
public enum EventType {
    INIT_RES,
    LOGIN_RES,
    LOGOUT_RES,
    PAY_RES,
    SHARE_REQ,
    SHARE_RES,
    CHECK_PERMISSION_REQ,
    CHECK_PERMISSION_RES
}
