/*
 * Serves as the JavaScript bridge for a WebView page: the page sends JSON strings to postMessage,
 * which dispatches on the "_target" and "_action" keys. A "page"/"post" message records whether
 * the page is at its start (isRootPage) and which script function handles back (goBackJs);
 * canGoBack and goBack read those two fields. A "back"/"call" message runs goBack on the UI
 * thread. A "userInfo" message answers the page's callback with a Gson-built JSON of ids, user
 * data, language and device properties, but only when the page shares scheme and authority with
 * the configured service URL. An "accountLogout" message closes the user center, finishes the
 * activity and logs out. setWebView must be called first, because every other path uses the stored
 * WebView.
 */
package com.belravel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.google.gson.Gson;
import com.belravel.ui.UbUiManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UbeejoyWebViewJs {
    private WebView mWebView;
    /**
     * Set from the page's "isEnd" flag; while true, canGoBack answers false and goBack does
     * nothing.
     */
    public boolean isRootPage;
    /**
     * Name of the page's back handler from "backCb"; goBack uses it once and then clears it, so
     * later backs use WebView history until the page posts again.
     */
    public String goBackJs;
    public static final String INTERFACE_NAME = "nativeBridge";

    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void get(String jsonStr) {
        // Only logs the raw string; no dispatch happens here.
        Log.d("btOneSdk_js", "postMessage = " + jsonStr);
    }

    @JavascriptInterface
    public void postMessage(String jsonStr) {
        Log.d("btOneSdk_js", "postMessage = " + jsonStr);
        try {
            // All three keys are read with getString, which throws when a key is absent, so a
            // message without "_cb" is dropped even for targets that never use it; the catch below
            // only prints the error.
            JSONObject jsonObject = new JSONObject(jsonStr);
            //必填
            String target = jsonObject.getString("_target");
            //回调函数
            String lastCb = jsonObject.getString("_cb");
            //行为
            String action = jsonObject.getString("_action");
            //页面信息
            if (target.equals("page") && action.equals("post")) {
                // isEnd is assigned before backCb is read, so a message with isEnd but no backCb
                // still updates isRootPage before the exception.
                isRootPage = jsonObject.getBoolean("isEnd");
                goBackJs = jsonObject.getString("backCb");
                return;
            }
            if (action.equals("call") && target.equals("back")) {
                // The bridge runs on the page's script thread; the WebView is touched on the UI thread.
                ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                });
                return;
            }
            //获取用户信息
            if ("userInfo".equals(target)) {
                // Targets other than these two are ignored.
                postUserInfo(lastCb);
            } else if ("accountLogout".equals(target)) {
                loginOut();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView methods must run on the UI thread, and the origin check reads the current URL there.
     */
    private void postUserInfo(final String lastCb) {
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只把用户信息交给注销服务页面所在的站点
                Uri page = Uri.parse(String.valueOf(mWebView.getUrl()));
                Uri service = Uri.parse(BTResourceUtil.findStringByName("logout_account_service_url"));
                // Both scheme and host with port must match: a page on the service's host over
                // plain HTTP, when the service uses HTTPS, gets no reply.
                if (!TextUtils.equals(page.getScheme(), service.getScheme()) || !TextUtils.equals(page.getAuthority(), service.getAuthority())) {
                    return;
                }
                // The JSON is placed inside single quotes as the only argument of the function the
                // page named.
                String js = "javascript:"+lastCb+"('" + getUserInfo() + "')";
                Log.d("btOneSdk_js", js);
                // evaluateJavascript exists from API 19 (KitKat); older versions run the same
                // script as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(js, null);
                } else {
                    mWebView.loadUrl(js);
                }
            }
        });
    }

    private void postNativeBridgeCallBack(final String lastCb) {
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The back handler is called with an empty string argument.
                String js = "javascript:"+lastCb+"('')";
                Log.d("btOneSdk_js", js);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(js, null);
                } else {
                    mWebView.loadUrl(js);
                }
            }
        });
    }

    public void loginOut() {
        Context topActivityContext = mWebView.getContext();
        // With a non-Activity context nothing happens. Otherwise the user center closes and the
        // activity finishes before the logout call.
        if (topActivityContext instanceof Activity) {
            UbUiManager.getInstance().closeUserCenter();
            ((Activity) topActivityContext).finish();
            UbUiManager.getInstance().doLogout(false);
        }
    }

    /**
     * Checks the same conditions in the same order as goBack, so the answer matches what goBack
     * will do.
     */
    public boolean canGoBack() {
        if (isRootPage) {
            //到达初始页
            return false;
        }
        //前端定义了返回的接口
        if (!TextUtils.isEmpty(goBackJs)) {
            return true;
        }
        //默认能返回到上一页
        if (mWebView.canGoBack()) {
            return true;
        }
        return false;
    }

    public void goBack() {
        if (isRootPage) {
            //到达初始页
            return;
        }
        //前端定义了返回的接口
        if (!TextUtils.isEmpty(goBackJs)) {
            postNativeBridgeCallBack(goBackJs);
            // Clearing the name makes each posted back handler fire once.
            goBackJs = "";
            return;
        }
        //默认能返回到上一页
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
    }

    public String getUserInfo() {
        // The login result is dereferenced below, so a logged-in user is expected.
        LoginResult loginResult = UbUiManager.getInstance().getLoginResult();
        DeviceProperties deviceProperties = new DeviceProperties(ContextUtil.getApplicationContext());

        // The numeric ids are turned into strings by concatenation with "". Gson writes
        // DeviceProperties as a nested object.
        Map<String, Object> map = new HashMap<>(16);
        map.put("gameId", "" + BTResourceUtil.findIntegerByName(ContextUtil.getApplicationContext(), "garvobexId"));
        map.put("appId", "" + BTResourceUtil.findIntegerByName(ContextUtil.getApplicationContext(), "btAppId"));
        map.put("packageId", "" + BTResourceUtil.findIntegerByName(ContextUtil.getApplicationContext(), "pay_packageid"));
        map.put("userId", loginResult.getUserId());
        map.put("language", getLanguage());
        map.put("identity", loginResult.getIdentity());
        map.put("device", deviceProperties);
        map.put("email", loginResult.getEmail());
        String json = new Gson().toJson(map);
        Log.d("btOneSdk_js", "getUserInfo json = " + json);
        return json;
    }

    private String getLanguage() {
        Context context = ContextUtil.getApplicationContext();
        // The saved language setting wins over the default_locale string resource. Only the part
        // before the first underscore is returned, so "zh_CN" gives "zh" and "en" stays "en".
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE);
        String languageStr = preference.getString("LANGUAGE_SETTING", "");
        if (TextUtils.isEmpty(languageStr)) {
            languageStr = "";
        }

        if (TextUtils.isEmpty(languageStr)) {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource is missing, and getString then throws
            // Resources.NotFoundException.
            languageStr = resources.getString(resources.getIdentifier("default_locale", "string", context.getPackageName()));
        }
        if (languageStr != null) {
            String[] languages = languageStr.split("_");
            return languages[0];
        }
        return "";
    }
}
