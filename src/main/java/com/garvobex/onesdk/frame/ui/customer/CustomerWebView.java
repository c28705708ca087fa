/*
 * Gives a WebView the same setup from each of its constructors. It turns on caching, DOM storage,
 * cookies, JavaScript, popup windows and wide-viewport fitting, and registers a customer service
 * bridge bound to this view. SSL errors show a dialog whose two buttons both cancel the load.
 * Remote content debugging is enabled only when the app is built debuggable.
 */
package com.garvobex.onesdk.frame.ui.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.sdk.base.util.ResourceUtil;

public class CustomerWebView extends WebView {

    /**
     * Kept so init can read the application's debuggable flag; each constructor assigns it before
     * calling init.
     */
    private Context mContext;

    public CustomerWebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public CustomerWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void init() {
        WebSettings webSettings = this.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        //允许JS
        webSettings.setJavaScriptEnabled(true);
        //是否允许 JavaScript 打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Each view gets its own bridge that points back at this view, so replies are loaded into
        // the page that asked.
        CustomerServiceJs customerServiceJs = new CustomerServiceJs();
        customerServiceJs.setWebView(this);
        addJavascriptInterface(customerServiceJs, CustomerServiceJs.INTERFACE_NAME);
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                BtsdkLog.e("WebViewClient onReceivedSslError :" + error.toString());
                int stringId = ResourceUtil.getStringId(view.getContext(), "bt_ssl_error");
                int btnConfirm = ResourceUtil.getStringId(view.getContext(), "bt_btn_confirm");
                int btnCancel = ResourceUtil.getStringId(view.getContext(), "bt_btn_cancel");
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), 5);
                builder.setMessage(stringId);
                // Both buttons call cancel and neither proceeds, so the page with the certificate
                // error never loads; the dialog only informs the user.
                builder.setPositiveButton(btnConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bit test is non-zero only when the manifest marks the app debuggable.
            if (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }
}
