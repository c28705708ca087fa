package com.garvobex.onesdk.frame.eneity.onesdk;

/**
 * A successful login as the game gets it.
 */
public class LoginReusltInfo {
    public String btSessionId;
    public String platfromId;
    public String desc;
}
