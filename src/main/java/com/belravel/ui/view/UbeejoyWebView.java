/*
 * A WebView subclass whose three constructors all store the context and call init. init enables
 * JavaScript, DOM storage, cookies, file access and cache-first loading. It also registers a
 * UbeejoyWebViewJs instance as "nativeBridge", giving that object a reference back to this view.
 * Remote contents debugging is turned on only when the app is built debuggable.
 */
package com.belravel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UbeejoyWebView extends WebView {
    private Context mContext;

    /**
     * Public so other code can reach the same bridge object that page scripts call.
     */
    public UbeejoyWebViewJs js;

    public UbeejoyWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public UbeejoyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public UbeejoyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        WebSettings settings = getSettings();
        // 此处是启用缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK, cached content is used even when stale, and the network is
        // used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        js = new UbeejoyWebViewJs();
        js.setWebView(this);
        // Page scripts reach this object as window.nativeBridge. On API 17 and later, only methods
        // annotated with @JavascriptInterface are callable from JavaScript.
        this.addJavascriptInterface(js, "nativeBridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_DEBUGGABLE is set for debuggable builds, so release builds leave contents
            // debugging off.
            boolean isDebug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (isDebug)
                WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
