/*
 * Is the SDK's entry point for the game: calls from the game become events on the SDK bus, and
 * result events from the bus become calls on the game's OnSDKListener. sdkInit must come first,
 * since it stores the listener and registers this object for results; after sdkDestroy unregisters
 * it, no more results arrive. A successful login fills userId and token, which payment, role
 * reports, tracking and translation read, and logout clears them. Each lifecycle callback of the
 * game activity is posted on as a LifecycleEvent.
 */
package com.garvobex.onesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belravel.ui.dialog.ProtocolDialog;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.TranslateData;
import com.garvobex.onesdk.frame.ui.customer.WebViewActivity;
import com.garvobex.onesdk.frame.eneity.onesdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TranslateListener;
import com.garvobex.sdk.util.DebugUtils;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.entity.GameDeviceProperties;
import com.garvobex.seasdk.btcore.common.event.CommonRequestEvent;
import com.garvobex.seasdk.btcore.common.event.CommonResultEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.UpdateRoleInfoEvent;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.CreateOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.QueryOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.btcore.widget.UbAlertDialog;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK as the game sees it: init, account, payment, role reports and pages. Requests go onto
 * the SDK bus; the answers come back through the game's OnSDKListener.
 */
public class BtOneSDKManager implements IBtOneSdkAllManager {
    /**
     * Eager single instance; the private constructor does nothing, so all state starts empty.
     */
    private static final BtOneSDKManager INSTANCE = new BtOneSDKManager();
    private static final int CODE_FAIL = -1;

    private OnSDKListener listener;
    /**
     * volatile because the init result writes it on the main thread while checkSdkInit may read it
     * from another thread.
     */
    private volatile boolean initialized;
    /**
     * userId and token are set only by a successful login and cleared by logout; null means nobody
     * is logged in.
     */
    private String userId;
    private String token;
    /**
     * Starts as an empty GameRoleInfo so roleProperties has an object to read before the first
     * role report.
     */
    private GameRoleInfo roleInfo = new GameRoleInfo();

    private BtOneSDKManager() {
    }

    public static BtOneSDKManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for the game's first activity; the result comes to listener.onInit. */
    public static void sdkInit(SDKInitInfo info, OnSDKListener listener) {
        INSTANCE.init(info, listener);
    }

    private void init(SDKInitInfo info, OnSDKListener listener) {
        // The listener is stored and the object registered before anything is posted, so a result
        // that arrives right away finds both in place.
        this.listener = listener;
        SdkEventManager.register(this);
        Activity activity = info.getmCtx();
        // Posted before the init request, so subscribers get the create step first.
        postLifecycle(LifecycleEventType.onGameActivityCreate, activity);
        // With no subscriber for ReqInitEvent the request would go nowhere and onInit would never
        // be called, so the failure is reported at once.
        if (!SdkEventManager.hasSubscriberFor(ReqInitEvent.class)) {
            BtsdkLog.e("sdkInit: no part of the SDK runs the init request");
            listener.onInit(StatusCode.INIT_FAIL.code);
            return;
        }
        SdkEventManager.postEvent(new ReqInitEvent(activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReqInitResultEvent(ReqInitResultEvent event) {
        // Any code other than INIT_SUCCESS leaves initialized false, even a failing result that
        // comes after a success.
        initialized = event.getStatusCode() == StatusCode.INIT_SUCCESS;
        if (listener != null) {
            listener.onInit(event.getStatusCode().code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkAccountResultEvent(SdkAccountResultEvent event) {
        if (event.getEventType() == EventType.LOGIN_RES) {
            // info stays null on any failed login, and the game gets null together with the
            // failing code.
            LoginReusltInfo info = null;
            if (event.getStatusCode() == StatusCode.LOGIN_SUCCESS) {
                userId = event.getUserId();
                token = event.getSessionId();
                info = new LoginReusltInfo();
                info.btSessionId = event.getSessionId();
                info.platfromId = event.getPlatformId();
                info.desc = event.getDesc();
                // Each successful login also posts an order query for the new user.
                SdkEventManager.postEvent(new QueryOrderEvent(ContextUtil.getGameActivity(), userId));
            }
            if (listener != null) {
                listener.onLogin(info, event.getStatusCode().code);
            }
        } else if (event.getEventType() == EventType.LOGOUT_RES) {
            // Cleared whatever the logout code, so isShowUserCenterButton and sdkPay then treat
            // the player as logged out.
            userId = null;
            token = null;
            if (listener != null) {
                listener.onLogout(event.getStatusCode().code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkPayResultEvent(SdkPayResultEvent event) {
        if (listener != null) {
            listener.onPay(event.getStatusCode().code);
        }
    }

    /** 0 while the init request has not succeeded, 1 after. */
    public int checkSdkInit() {
        return initialized ? 1 : 0;
    }

    public void sdkLogin() {
        postAccount(SdkAccountEvent.AccountType.LOGIN);
    }

    public void sdkLogout() {
        postAccount(SdkAccountEvent.AccountType.LOGOUT);
    }

    public void showUserCenter() {
        postAccount(SdkAccountEvent.AccountType.USER_CENTER);
    }

    /**
     * Each account action goes to the bus with the current game activity; login and logout answers
     * come back in onSdkAccountResultEvent.
     */
    private void postAccount(SdkAccountEvent.AccountType type) {
        SdkEventManager.postEvent(new SdkAccountEvent(type, ContextUtil.getGameActivity()));
    }

    /** Asks the player to confirm leaving the game; onExit(0) when confirmed, -1 when not. */
    public void sdkExit() {
        Activity activity = ContextUtil.getGameActivity();
        UbAlertDialog.showDialog(activity, BTResourceUtil.findStringByName("tips_exit_game"),
                BTResourceUtil.findStringByName("btn_confirm"), BTResourceUtil.findStringByName("btn_cancel"),
                new UbDialog.DialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogInterface dialog) {
                        // In both branches the dialog is closed before the game hears the answer.
                        UbAlertDialog.hiddenDialog();
                        listener.onExit(0);
                    }

                    @Override
                    public void onDialogNegativeClick(DialogInterface dialog) {
                        UbAlertDialog.hiddenDialog();
                        listener.onExit(CODE_FAIL);
                    }
                });
    }

    public void sdkDestroy() {
        LoadingDialog.hiddenDialog();
        SdkEventManager.unregister(this);
    }

    /** Pays for the logged-in player; the result comes to listener.onPay. */
    public void sdkPay(SDKPaymentInfo info) {
        // No order is created before a login: the game gets PAY_FAIL through onPay right away.
        if (userId == null) {
            BtsdkLog.e("sdkPay: nobody is logged in");
            listener.onPay(StatusCode.PAY_FAIL.code);
            return;
        }
        SdkEventManager.postEvent(new CreateOrderEvent(ContextUtil.getGameActivity(), userId, info));
    }

    public void createRole(GameRoleInfo info) {
        reportRole(info);
    }

    public void enterGame(GameRoleInfo info) {
        reportRole(info);
    }

    public void upgradRole(GameRoleInfo info) {
        reportRole(info);
    }

    private void reportRole(GameRoleInfo info) {
        // Stamps the current userId (null when logged out) onto the game's object and keeps that
        // object by reference, so later tracking events use this role.
        info.setUserId(userId);
        roleInfo = info;
        SdkEventManager.postEvent(new UpdateRoleInfoEvent(info));
    }

    public boolean isShowUserCenterButton() {
        return userId != null;
    }

    public String getCurrentUserId() {
        // Never returns null: when logged out the result is an empty string.
        return userId == null ? "" : userId;
    }

    @Override
    public String getToken() {
        return token == null ? "" : token;
    }

    @Override
    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** The device and build as JSON. */
    public String getDevJson() {
        return new Gson().toJson(new GameDeviceProperties(ContextUtil.getApplicationContext()));
    }

    public int getRunningType() {
        return DebugUtils.getInstance().getRunningType();
    }

    /** Opens the game's page in the store app, or in the browser without one. */
    public void rateUs(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /** The game's forum site (string bbs_url), in the app's web page. */
    public void showBBSpage() {
        showWebBrowser(ContextUtil.getCurrentActivity(), BTResourceUtil.findStringByName("bbs_url"), false);
    }

    /** The page at url, in the phone's browser when isUserBrowser, else in the app's web page. */
    public void showWebBrowser(Activity activity, String url, boolean isUserBrowser) {
        if (isUserBrowser) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            // The in-app view is the same ProtocolDialog that the registration page uses for its
            // policy links.
            ProtocolDialog.show(activity, url);
        }
    }

    public void openCustomerService() {
        Activity activity = ContextUtil.getCurrentActivity();
        // getCurrentActivity must return an activity here.
        activity.startActivity(new Intent(activity, WebViewActivity.class));
    }

    /**
     * Only one translation is pending at a time: a new translate call replaces both the listener
     * and the text, so only the last caller is answered, with its own text.
     */
    private TranslateListener translateListener;
    private String translateText;

    /** Asks the SDK server to translate text into language; the answer goes to listener. */
    public void translate(String text, String language, TranslateListener listener) {
        TranslateData data = new TranslateData();
        // The app id is the application meta-data value garvobexId, turned into text.
        data.setAppId(String.valueOf(BTResourceUtil.getApplicationIntMetaData("garvobexId")));
        data.setProviderId("default");
        data.setSourceWord(text);
        data.setAuthMethod("sdkToken");
        data.setTargetType(language);
        // This is the login token, which is an empty string before login.
        data.setSdkToken(getToken());
        translateListener = listener;
        translateText = text;
        @SuppressWarnings("unchecked")
        Map<String, Object> request = new Gson().fromJson(new Gson().toJson(data), Map.class);
        SdkEventManager.postEvent(CommonRequestEvent.newBuilder().eventName("translate").requestData(request)
                .context(ContextUtil.getApplicationContext()).build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateResult(CommonResultEvent event) {
        // Results are told apart only by event name, so a translate result with no pending request
        // is dropped.
        if (!"translate".equals(event.getEventName()) || translateListener == null) {
            return;
        }
        TranslateListener listener = translateListener;
        // Cleared before calling out, so each request is answered once and a repeated result is
        // ignored.
        translateListener = null;
        // Success needs isDeal and a non-null targetWord. Anything else, including a missing
        // result map, reports the tips_translate_failed text.
        if (event.isDeal() && event.getResultData() != null && event.getResultData().get("targetWord") != null) {
            listener.onSuccess(translateText, String.valueOf(event.getResultData().get("targetWord")));
        } else {
            listener.onFailure(BTResourceUtil.findStringByName("tips_translate_failed"));
        }
    }

    public void onFinishNewRoleTutorial() {
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.FINISH_NEW_ROLE_TUTORIAL, roleProperties()));
    }

    public void onObtainNewRolePack() {
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.OBTAIN_NEW_ROLE_PACK, roleProperties()));
    }

    public void onLoginServerFail(String code, String detail) {
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.LOGIN_SERVER_FAIL, failure(code, detail)));
    }

    public void onCreateRoleFail(String code, String detail) {
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.CREATE_ROLE_FAIL, failure(code, detail)));
    }

    /** The player and role an event is about. */
    private Map<String, String> roleProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("userId", getCurrentUserId());
        properties.put("serverId", roleInfo.getServerId());
        properties.put("roleId", roleInfo.getRoleId());
        return properties;
    }

    private Map<String, String> failure(String code, String detail) {
        // Starts from the role map and adds code and detail, so failure events carry the player
        // and the role too.
        Map<String, String> properties = roleProperties();
        properties.put("code", code);
        properties.put("detail", detail);
        return properties;
    }

    /** Shows the transition (loading) layer over the game. */
    public static void showTransitionDialog(Activity activity) {
        // This is the same LoadingDialog that sdkDestroy closes.
        LoadingDialog.showDialog(activity, BTResourceUtil.findStringByName("tips_loading"), null);
    }

    public static void hideTransitionDialog() {
        LoadingDialog.hiddenDialog();
    }

    // ---- the game activity's lifecycle, onto the SDK bus ----

    private static void postLifecycle(LifecycleEventType type, Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(type).activity(activity).build());
    }

    public Context attachBaseContext(Context newBase) {
        // The game passes in its base context and uses the one returned; null is passed as the
        // locale argument.
        return BTResourceUtil.changeLocale(newBase, null);
    }

    public void onStart(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityStart, activity);
    }

    public void onRestart(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityRestart, activity);
    }

    public void onResume(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityResume, activity);
    }

    public void onPause(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityPause, activity);
    }

    public void onStop(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityStop, activity);
    }

    public void onDestroy(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityDestroy, activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Unlike the plain steps above, this event and the ones below carry extra data on the same
        // event type: the intent, the focus flag, the request and result codes, or the permission
        // results.
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityNewIntent)
                .activity(activity).data(intent).build());
    }

    public void onBackPressed(Activity activity) {
        postLifecycle(LifecycleEventType.onGameActivityBackPressed, activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameWindowFocusChanged)
                .activity(activity).hasFocus(hasFocus).build());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityResult)
                .activity(activity).requestCode(requestCode).resultCode(resultCode).data(data).build());
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                .activity(activity).requestCode(requestCode).permissions(permissions).grantResults(grantResults).build());
    }
}
