/*
 * Shows a web page that fills the whole dialog: the frame is created at MATCH_PARENT in both
 * directions with square corners, and initLayout puts a web view layout into content. The web view
 * is wired to the dialog's window and given a JavaScript bridge. Callers load content through
 * getBtWebView.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.webview.BtWebApi;
import com.garvobex.seasdk.btcore.widget.webview.BtWebViewLayout;

public class ProtocolView extends BaseDialogView {

    private BtWebViewLayout.BtWebView btWebView;

    public ProtocolView(UbDialog ubDialog) {
        // webview set 100% width height
        super(ubDialog, -1, -1, 0);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    @Override
    protected void initLayout(Context context) {
        // webview
        BtWebViewLayout webviewWapper = new BtWebViewLayout(ContextUtil.getCurrentActivity(),
            new BtWebViewLayout.BtWebView.OnAttachedToWindowListener() {
                @Override
                public Window setupWindow() {
                    return ProtocolView.this.getDialogWindow();
                }

                @Override
                public ViewGroup setupMovableView() {
                    // No view is offered as movable.
                    return null;
                }
            });
        LinearLayout.LayoutParams lineParamLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 together with MATCH_PARENT makes the wrapper take all of the content column.
        lineParamLayoutParams.weight = 1;
        webviewWapper.setLayoutParams(lineParamLayoutParams);
        btWebView = webviewWapper.getBtWebView();
        // Transparent so that the frame background shows until the page paints.
        btWebView.setBackgroundColor(Color.TRANSPARENT);
        btWebView.addJavascriptInterface(new BtWebApi(ContextUtil.getCurrentActivity(), btWebView, null));
        content.addView(webviewWapper);
        webviewWapper.setVisibility(VISIBLE);
    }

    public BtWebViewLayout.BtWebView getBtWebView() {
        return btWebView;
    }
}
