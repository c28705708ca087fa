/*
 * Provides one shared instance that reads the `wx_app_id` string resource from the calling app's
 * package on first use and caches it in `WX_APP_ID`. The holder class creates that instance on the
 * first `getInstance` call.
 */
package com.garvobex.seasdk.share;

import android.content.Context;
import android.text.TextUtils;

/**
 * 分享帮助类
 *
 */
public class ShareHelper {

    private String WX_APP_ID;

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return SingletonHolder.sInstance;
    }

    public String getWxAppId(Context context) {
        // The lookup runs again whenever the cached value is null or empty, so an empty resource
        // is re-read on every call.
        if (TextUtils.isEmpty(WX_APP_ID)) {
            WX_APP_ID = context.getString(context.getResources().
                    getIdentifier("wx_app_id", "string", context.getPackageName()));
        }
        return WX_APP_ID;
    }

    private static class SingletonHolder {
        private static final ShareHelper sInstance = new ShareHelper();
    }

}
