package com.garvobex.seasdk.btcore.widget.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What a page in the SDK's web view may call: window "btWebApi", close() closes the page's host.
 */
public class BtWebApi {
    public static final String NAME = "btWebApi";

    /** Something a page can close: a dialog, or the activity when there is none. */
    public interface ICloseAble {
        void close();
    }

    private final Activity activity;
    private final BtWebViewLayout.BtWebView webView;
    private final ICloseAble closeAble;

    public BtWebApi(Activity activity, BtWebViewLayout.BtWebView webView, ICloseAble closeAble) {
        this.activity = activity;
        this.webView = webView;
        this.closeAble = closeAble;
    }

    @JavascriptInterface
    public void close() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (closeAble != null) {
                    closeAble.close();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
