/*
 * Shows a full-screen web page whose address comes from a string resource, with a lang query
 * parameter taken from the saved language setting or the default_locale resource. The close
 * handler steps back through web history first, and only tears down the view and finishes the
 * activity when no history is left.
 */
package com.belravel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.belravel.seaui.R;
import com.belravel.ui.view.UbeejoyWebView;

/**
 * 账号注销服务网页
 */
public class UbeejoyWebActivity extends Activity {

    private UbeejoyWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initVariable();
    }

    protected void initView(){
        setContentView(R.layout.activity_madfun_web_view);
        // Content is laid out behind a hidden status bar. On API 28 and above, the window may also
        // extend into the short-edge display cutout.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }

    protected void initVariable(){
        mWebView = findViewById(R.id.wv_customer);
        // For example, a stored language of pt_BR gives "?lang=pt", while zh_TW is passed
        // unchanged.
        String url =  BTResourceUtil.findStringByName("logout_account_service_url") + "?lang=" + getLanguage();
        mWebView.loadUrl(url);
    }

    public void onClose(View view){
        // One press goes back one web page. The web view is only destroyed when there is no
        // history left.
        if (mWebView.js.canGoBack()) {
            mWebView.js.goBack();// 返回前一个页面
        }else{
            // Children are removed before destroy, and nothing touches the view afterwards since
            // the activity finishes at once.
            mWebView.removeAllViews();
            mWebView.destroy();
            finish();
        }
    }

    public void onReload(View view){
        mWebView.reload();
    }

    /**
     * Preference first, then the default_locale resource. Only the part before "_" is kept, except
     * for zh_TW.
     */
    private String getLanguage() {
        Context context = ContextUtil.getApplicationContext();
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences(
                "GAME_SP", Context.MODE_PRIVATE);
        // 先取设置里选中的语言的代号标记
        String language = preference.getString("LANGUAGE_SETTING", "");
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        // 仍为空时，取资源中的 default_locale
        if (TextUtils.isEmpty(language)) {
            Resources res = context.getResources();
            language = res.getString(res.getIdentifier("default_locale", "string",
                    context.getPackageName()));
        }

        // zh_TW 保持原样，其余取“_”之前的语言代号
        String languagePostfix = "";
        if (null != language) {
            // split keeps the whole string when there is no "_", for example "en" stays "en".
            languagePostfix = language.equals("zh_TW") ? "zh_TW" : language.split("_")[0];
        }

        return languagePostfix;
    }
}
