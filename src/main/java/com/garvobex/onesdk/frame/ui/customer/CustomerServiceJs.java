/*
 * Exposes a bridge to the customer service page's JavaScript under the name nativeBridge. The page
 * posts JSON messages, and the message's action and target are joined into one key. The key
 * getuserInfo makes the bridge check, on the UI thread, that the page's scheme and authority match
 * the configured customer service URL. It then loads a javascript: URL that calls the page's named
 * callback with JSON holding game, platform, user, role, language and token values. setWebView
 * must be called before any message arrives, since every reply goes through that view.
 */
package com.garvobex.onesdk.frame.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalsania.datasdk.util.ContextUtil;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.util.BtUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerServiceJs {
    public static final String INTERFACE_NAME = "nativeBridge";
    private WebView mWebView;

    public void setWebView(WebView mWebView) {
        this.mWebView = mWebView;
    }

    @JavascriptInterface
    public void postMessage(String postMessage) {
        Log.d("btOneSdk_js", "postMessage = " + postMessage);
        try {
            JSONObject jsonObject = new JSONObject(postMessage);
            // Example: _action "get" and _target "userInfo" give the key "getuserInfo". If
            // _action, _target or _cb is missing, getString throws, the exception is caught below,
            // and no reply is sent.
            String key = jsonObject.getString("_action") + jsonObject.getString("_target");
            String callback = jsonObject.getString("_cb");
            // Any other key is ignored without a reply.
            if ("getuserInfo".equals(key)) {
                //获取用户相关信息
                postUserInfo(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView calls JavaScript interface methods off the UI thread, so the reply is posted to the
     * UI thread. The cast requires the WebView to have been created with an Activity context.
     */
    private void postUserInfo(String callback) {
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只把用户信息交给客服页面所在的站点
                Context context = mWebView.getContext();
                // String.valueOf turns a null page URL into the text "null", which parses with no
                // scheme and so fails the match below when the configured URL has one.
                Uri page = Uri.parse(String.valueOf(mWebView.getUrl()));
                Uri service = Uri.parse(context.getString(ResourceUtil.getStringId(context, "customer_service_url")));
                // Both the scheme and the authority (host, port and user info) must equal those of
                // the configured URL; the path and query are not compared. A page served over a
                // different scheme or host gets no reply.
                if (!TextUtils.equals(page.getScheme(), service.getScheme()) || !TextUtils.equals(page.getAuthority(), service.getAuthority())) {
                    return;
                }
                // The JSON is passed as a single-quoted JavaScript string argument, and the
                // callback name is used exactly as the page sent it.
                String response = "javascript:" + callback + "('" + getUserInfo() + "')";
                Log.d("btOneSdk_js", response);
                mWebView.loadUrl(response);
            }
        });
    }

    /**
     * Reads every value fresh on each call. The game and platform ids are integer meta-data turned
     * into strings by concatenation, and the role fields come from the current role info, then
     * Gson serializes the map to JSON.
     */
    public String getUserInfo() {
        Map<String, String> userInfoMap = new HashMap<>(16);
        userInfoMap.put("gameId", "" + BtUtils.getIntMetaData(ContextUtil.getInstance().getmCtx(), "garvobexId"));
        userInfoMap.put("platformId", "" + BtUtils.getIntMetaData(ContextUtil.getInstance().getmCtx(), "btplatformId"));
        userInfoMap.put("userId", IBtOneSdkAllManager.getInstance().getCurrentUserId());
        userInfoMap.put("serverId", IBtOneSdkAllManager.getInstance().getRoleInfo().getServerId());
        userInfoMap.put("serverName", IBtOneSdkAllManager.getInstance().getRoleInfo().getServerName());
        userInfoMap.put("roleId", IBtOneSdkAllManager.getInstance().getRoleInfo().getRoleId());
        userInfoMap.put("roleName", IBtOneSdkAllManager.getInstance().getRoleInfo().getRoleName());
        userInfoMap.put("language", getLanguage());
        userInfoMap.put("token", IBtOneSdkAllManager.getInstance().getToken());
        Gson gson = new Gson();
        String json = gson.toJson(userInfoMap);
        Log.d("btOneSdk_js", "getUserInfo json = " + json);
        return json;
    }


    /**
     * Uses the saved LANGUAGE_SETTING preference, or if that is empty, the default_locale string
     * resource looked up by name. It returns only the part before the first underscore.
     */
    private String getLanguage() {
        Context context = ContextUtil.getInstance().getmCtx();
        String language = context.getApplicationContext().getSharedPreferences("GAME_SP", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SETTING", "");
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        // 获取备选语言
        if (TextUtils.isEmpty(language)) {
            int id = context.getResources().getIdentifier(
                    "default_locale", "string", context.getPackageName());
            language = context.getResources().getString(id);
        }
        String result = "";
        if (language != null) {
            // Example: "zh_CN" gives "zh", and "en" has no underscore, so it stays "en".
            result = language.split("_")[0];
        }
        return result;
    }

}
