package com.jalsania.datasdk.util;

import android.content.Context;

/**
 * The data SDK's handle on the application context, which the SDK's ContextUtil keeps.
 */
public class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public Context getmCtx() {
        return com.garvobex.seasdk.btcore.common.util.ContextUtil.getApplicationContext();
    }
}
