package com.garvobex.sdk.base.util;

import android.content.Context;

import com.garvobex.seasdk.btcore.common.util.ContextUtil;

/**
 * The base library's contexts: the application, and the activity in front when there is one.
 */
public class ContextBaseUtil {
    private static final ContextBaseUtil INSTANCE = new ContextBaseUtil();

    public static ContextBaseUtil getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return ContextUtil.getApplicationContext();
    }

    public Context getContext() {
        Context activity = ContextUtil.getCurrentActivity();
        return activity != null ? activity : getApplicationContext();
    }
}
