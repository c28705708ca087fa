package com.garvobex.seasdk.btcore.common.constant;

/**
 * Outcome carried by result events; code is what the game is told.
 */
public enum StatusCode {
    INIT_SUCCESS(0),
    INIT_FAIL(-1),
    LOGIN_SUCCESS(0),
    LOGIN_FAIL(-1),
    LOGIN_CANCEL(-2),
    LOGOUT_SUCCESS(0),
    PAY_SUCCESS(0),
    PAY_FAIL(-1),
    PAY_CANCEL(-2),
    SHARE_SUCCESS(0),
    SHARE_FAIL(-1);

    public final int code;

    StatusCode(int code) {
        this.code = code;
    }
}
