/*
 * Builds the FAQ page as a web view layout that fills the page area. The web view, with a script
 * bridge attached, is exposed through getBtWebView for loading.
 */
package com.belravel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.widget.webview.BtWebApi;
import com.garvobex.seasdk.btcore.widget.webview.BtWebViewLayout;

/**
 * The FAQ page: a web page filling the page area.
 */
public class FAQView extends BasePageView {
    private BtWebViewLayout.BtWebView btWebView;

    public FAQView(Context context, android.view.View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(final Context context) {
        // context must be an Activity. It is cast for the layout, the window callback and the
        // script bridge, and any other context throws ClassCastException.
        BtWebViewLayout layout = new BtWebViewLayout((Activity) context, new BtWebViewLayout.BtWebView.OnAttachedToWindowListener() {
            @Override
            public Window setupWindow() {
                return ((Activity) context).getWindow();
            }

            @Override
            public ViewGroup setupMovableView() {
                // No view is offered as movable.
                return null;
            }
        });
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btWebView = layout.getBtWebView();
        // The bridge is attached before the layout is added to the page.
        btWebView.addJavascriptInterface(new BtWebApi((Activity) context, btWebView, null));
        addView(layout);
    }

    public BtWebViewLayout.BtWebView getBtWebView() {
        return btWebView;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }
}
