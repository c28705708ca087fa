package com.garvobex.seasdk.btcore.common.event.login;

import android.app.Activity;

/**
 * The player chose a login way other than an account of the game: GUEST or a third party.
 */
public class ThirdAccountEvent {
    private final String platform;
    private final Activity activity;

    public ThirdAccountEvent(String platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    public String getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }
}
