package com.garvobex.seasdk.btcore.common.event.init;

import android.content.Context;

/**
 * Asks the task layer to run the SDK's init request.
 */
public class ReqInitEvent {
    private final Context context;

    public ReqInitEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
