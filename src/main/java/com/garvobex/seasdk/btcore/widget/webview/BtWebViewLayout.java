package com.garvobex.seasdk.btcore.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The SDK's web page holder: a web view with JavaScript on, that loads links in place and, once
 * attached, lets its window resize for the keyboard.
 */
public class BtWebViewLayout extends FrameLayout {
    private final BtWebView btWebView;

    public BtWebViewLayout(Activity activity, BtWebView.OnAttachedToWindowListener listener) {
        super(activity);
        btWebView = new BtWebView(activity, listener);
        addView(btWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BtWebView getBtWebView() {
        return btWebView;
    }

    public static class BtWebView extends WebView {
        /** Gives the web view the window it lives in, and a view to move above the keyboard. */
        public interface OnAttachedToWindowListener {
            Window setupWindow();

            ViewGroup setupMovableView();
        }

        private final OnAttachedToWindowListener listener;

        @SuppressLint("SetJavaScriptEnabled")
        public BtWebView(Context context, OnAttachedToWindowListener listener) {
            super(context);
            this.listener = listener;
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient());
        }

        @SuppressLint("JavascriptInterface")
        public void addJavascriptInterface(BtWebApi api) {
            addJavascriptInterface(api, BtWebApi.NAME);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            Window window = listener == null ? null : listener.setupWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }
}
