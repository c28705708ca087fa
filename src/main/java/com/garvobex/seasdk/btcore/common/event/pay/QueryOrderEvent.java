package com.garvobex.seasdk.btcore.common.event.pay;

import android.app.Activity;

/**
 * Look for orders that were paid but not yet delivered.
 */
public class QueryOrderEvent {
    private final Activity activity;

    public QueryOrderEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
