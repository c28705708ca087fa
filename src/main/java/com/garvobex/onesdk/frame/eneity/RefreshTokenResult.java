package com.garvobex.onesdk.frame.eneity;

/**
 * A refreshed session token and until when it is valid.
 */
public class RefreshTokenResult {
    public String sdkToken;
    public long expireTime;
}
