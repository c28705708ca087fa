package com.garvobex.seasdk.btcore.common.event.pay;

import android.app.Activity;

/**
 * The player logged in: look for orders of theirs that were paid but not yet delivered.
 */
public class QueryOrderEvent {
    private final Activity activity;
    private final String userId;

    public QueryOrderEvent(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public Activity getActivity() {
        return activity;
    }
}
