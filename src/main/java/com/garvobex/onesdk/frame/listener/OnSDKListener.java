package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;

/**
 * The SDK's answers to the game; code 0 is success.
 */
public interface OnSDKListener {
    void onInit(int code);

    void onLogin(LoginReusltInfo data, int code);

    void onLogout(int code);

    void onPay(int code);

    void onExit(int statusCode);
}
