/*
 * Bridges a native or script layer and the platform SDK managers through static methods that take
 * a JSON string. Requests are parsed by NativeManager.convertToJsonMap, and their fields are cast
 * and copied into SDK objects (payment, role, share) before the matching manager call is made.
 * Asynchronous results travel the other way as JSON maps carrying "msgkey" and "statusCode", which
 * NativeManager.sendMessage delivers. init has to run first, because it registers the one
 * OnSDKListener that carries init, login, logout, pay and exit results. The class holds only
 * constants, and it fetches the Activity or Context from NativeManager on every call.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.datasdk.business.SaTrackManager;
import com.garvobex.appevents.AppEventsManager;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.onesdk.BtOneSDKManager;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.onesdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.LoginReusltInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TranslateListener;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.seasdk.BtSeaSDKManager;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.NetworkUtils;
import com.garvobex.ubsdk.social.ShareListener;
import com.garvobex.ubsdk.social.SocialManager;
import com.belravel.listener.OnBindListener;
import com.belravel.sdk.firebase.UbFirebaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * btDoc - SDKWrap<br>
 */
public class OneSDKWrap {

    /**
     * Each KEY_* string becomes the "msgkey" value of an outgoing message, so it tells the
     * receiver which request a result answers; renaming one changes the message contract.
     */
    private static final String KEY_INIT = "key_sdk_init";
    private static final String KEY_LOGIN = "key_sdk_login";
    private static final String KEY_LOGOUT = "key_sdk_logout";
    private static final String KEY_PAY = "key_sdk_pay";
    private static final String KEY_EXIT = "key_sdk_exit";
    private static final String KEY_SHARE = "key_sdk_share";
    private static final String KEY_GET_FCM_TOKEN = "key_get_fcm_token";
    private static final String KEY_INTERCEPT_EXIT = "key_intercept_exit";
    private static final String KEY_ON_KEY_UP = "key_on_key_up";
    private static final String KEY_SDK_VISITOR_BIND = "key_sdk_visitor_bind";
    private static final String KEY_SDK_TRANSLATE = "key_sdk_translate";
    /**
     * Zero means success in two places: it is compared against the codes that onLogin and onExit
     * receive, and it is sent as statusCode for FCM token, intercept-exit, bind and translate
     * success messages.
     */
    private static final int STATUS_OK = 0;
    /**
     * The three-argument sendResult is the only place this key is read, and it puts the extra
     * payload under it.
     */
    private static final String CONTENT_KEY = "content";
    private static final String RESULT_KEY = "statusCode";
    private static final String TAG = "uBeeJoySDKWrap";
    /**
     * These three values are the statusCode of KEY_SHARE messages: success 0, error -1, cancel -2.
     */
    private static final int STATUS_SHARE_SUCCESS = 0;
    private static final int STATUS_SHARE_FAIL = -1;
    private static final int STATUS_SHARE_CANCEL = -2;

    /**
     * sdk初始化<br>
     * 从 AndroidManifest 的 meta-data 读取 isSupportRestart 属性（默认 false）
     * <p>
     * return {@link OnSDKListener#onInit(int)}
     *
     * @param activity 游戏第一个Activity对象
     */
    public static void init(Activity activity) {
        // The default false applies when the meta-data entry is absent, so manifests without the
        // key still initialise.
        boolean isSupportRestart = BtUtils.getBooleanMetaData(activity, "isSupportRestart", false);
        Log.d(TAG, "isSupportRestart: "+ String.valueOf(isSupportRestart));
        init(activity, isSupportRestart);
    }
    /**
     * sdk初始化<br>
     * isSupportRestart    是否支持特殊机型重启<br>
     * <p>
     * return {@link OnSDKListener#onInit(int)}
     * @param activity 游戏第一个Activity对象
     * @param isSupportRestart 同方法属性
     */
    public static void init(Activity activity,final boolean isSupportRestart) {
        // This single listener is handed to sdkInit, so the results of later login, logout, pay
        // and exit calls reach the native side only through these callbacks.
        OnSDKListener listener = new OnSDKListener() {

            @Override
            public void onPay(int code) {
                Log.d(TAG, "onPay statusCode: "+code);
                sendResult(KEY_PAY,code);
            }

            @Override
            public void onLogout(int code) {
                Log.d(TAG, "onLogout statusCode: "+code);
                sendResult(KEY_LOGOUT,code);
            }

            @Override
            public void onLogin(LoginReusltInfo data, int code) {
                Log.d(TAG, "onLogin statusCode: "+code);
                // The map is built by hand here instead of through sendResult, because a
                // successful login needs extra fields beyond msgkey and statusCode.
                Map map = new HashMap();
                map.put("msgkey", KEY_LOGIN);
                map.put("statusCode",code);
                // data is read only when the code is 0, so a failed login sends just msgkey and
                // statusCode and never touches data.
                if(code == STATUS_OK) {
                    // Only the presence of the session id is logged, not its value.
                    Log.d(TAG, "onLogin sessionId received: "+ (data.btSessionId != null));
                    Log.d(TAG, "onLogin platformId: "+ data.platfromId);
                    Log.d(TAG, "onLogin desc: "+ data.desc);
                    map.put("sessionId", data.btSessionId);
                    // The SDK field platfromId is sent out under the key "platformId".
                    map.put("platformId", data.platfromId);
                    map.put("desc", data.desc);
                }
                NativeManager.sendMessage(NativeManager.convertToJsonString(map));
            }

            @Override
            public void onInit(int code) {
                Log.d(TAG, "onInit statusCode: "+code);
                sendResult(KEY_INIT,code);
            }

            @Override
            public void onExit(int statusCode) {
                Log.d(TAG, "onExit statusCode: "+statusCode);
                // Only a success code destroys the SDK and then finishes the activity, in that
                // order; any other code sends no message and leaves the activity running.
                if (statusCode == STATUS_OK) {
                    BtOneSDKManager.getInstance().sdkDestroy();
                    NativeManager.getActivity().finish();
                }
            }
        };
        // getInitInfo packs the activity and the restart flag into the SDKInitInfo that sdkInit
        // consumes; the init result arrives later through onInit.
        BtOneSDKManager.sdkInit(getInitInfo(activity, isSupportRestart),listener);

    }

    private static SDKInitInfo getInitInfo(Activity activity,boolean isSupportRestart) {
        SDKInitInfo data = new SDKInitInfo();
        data.setmCtx(activity);
        data.setSupportReStart(isSupportRestart);
        return data;
    }
    /**
     * Sends {"msgkey": key, "statusCode": code}; for example, sendResult(KEY_PAY, 0) produces
     * msgkey "key_sdk_pay" with statusCode 0.
     */
    private static void sendResult(String key,int statusCode){
        Map map = new HashMap(4);
        map.put("msgkey", key);
        map.put("statusCode", statusCode);
        NativeManager.sendMessage(NativeManager.convertToJsonString(map));
    }
    /**
     * Same as the two-argument form, plus the payload under "content"; getFcmToken uses it to
     * return the token.
     */
    private static void sendResult(String key,int statusCode,Object jsonObj){
        Map map = new HashMap(4);
        map.put("msgkey", key);
        map.put("statusCode",statusCode);
        map.put(CONTENT_KEY, jsonObj);
        NativeManager.sendMessage(NativeManager.convertToJsonString(map));
    }
    /**
     * sdk初始化<br>
     * {@link #init(Activity)}<br>
     * return {@link OnSDKListener#onInit(int)}
     * @param assetFileStr 仅用于日志输出
     */
    public static void init(String assetFileStr) {
        // The argument is only logged; the activity comes from NativeManager, and the restart flag
        // is then read from meta-data.
        Log.d(TAG, "init " + assetFileStr);
        init(NativeManager.getActivity());
    }

    /**
     * 调登录接口<br>
     * return {@link OnSDKListener#onLogin(LoginReusltInfo,int)}
     * @param login
     */
    public static void login(String login) {
        Log.d(TAG, "login " + login);
        // The argument is only logged; the outcome comes back through onLogin as a key_sdk_login
        // message.
        BtOneSDKManager.getInstance().sdkLogin();
    }

    /**
     * sdk登出<br>
     * return {@link OnSDKListener#onLogout(int)}
     * @param logout
     */
    public static void logout(String logout) {
        Log.d(TAG, "logout " + logout);
        BtOneSDKManager.getInstance().sdkLogout();
    }

    /**
     * sdk退出<br>
     * return {@link OnSDKListener#onExit(int)}
     * @param exit
     */
    public static void exit(String exit) {
        Log.d(TAG, "exit " + exit);
        // The outcome arrives in onExit, which finishes the activity only on success.
        BtOneSDKManager.getInstance().sdkExit();
    }

    /**
     * sdk销毁<br>
     * @param destroy
     */
    public static void destroy(String destroy) {
        Log.d(TAG, "destroy " + destroy);
        // Destroys the SDK directly, the same call onExit makes before finishing the activity.
        BtOneSDKManager.getInstance().sdkDestroy();
    }

    /**
     * Required keys are cast without checks. A missing Integer key fails when it is unboxed, and a
     * value of another type fails the cast, so the caller must send every required field with the
     * right type.
     */
    private static SDKPaymentInfo getPaymentInfo(Map map) {
        SDKPaymentInfo payInfo = new SDKPaymentInfo();
        String roleId = (String) map.get("roleId");
        String callBackStr = (String) map.get("callBackStr");
        // Going through String.valueOf accepts both numbers and numeric strings: 6 becomes "6" and
        // then 6.0, and "6.99" becomes 6.99. A missing key becomes "null" and fails to parse.
        double money = Double.valueOf(String.valueOf(map.get("money")));
        int type = (Integer) map.get("payType");
        // moreCharge, payType, rate and coinsAmount must arrive as Integer objects in the parsed
        // map.
        int moreCharge = (Integer) map.get("moreCharge");
        String product = (String) map.get("productName");
        int rate = (Integer) map.get("rate");
        String gameGold = (String) map.get("gameGold");
        String goodsId = (String) map.get("goodsId");
        String outOrderNo = (String) map.get("outOrderNo");
        int coinsAmount = (Integer) map.get("coinsAmount");
        String sign = (String) map.get("sign");

        payInfo.setRoleId(roleId);
        payInfo.setCallBackStr(callBackStr);
        payInfo.setMoney(money);
        payInfo.setPayType(type);
        payInfo.setMoreCharge(moreCharge);
        payInfo.setProductName(product);
        payInfo.setRate(rate);
        payInfo.setGameGold(gameGold);
        payInfo.setGoodsId(goodsId);
        payInfo.setOutOrderNo(outOrderNo);
        payInfo.setCoinsAmount(coinsAmount);
        payInfo.setSign(sign);
        //可选参数
        Object platformGoodsId = map.get("platformGoodsId");
        Object exStr = map.get("exStr");
        Object zoneId = map.get("zoneId");
        Object argsObj = map.get("args");
        if(platformGoodsId!=null) {
            payInfo.setPlatformGoodsId((String) platformGoodsId);
        }
        if(exStr!=null) {
            payInfo.setExStr((String) exStr);
        }
        if(zoneId!=null) {
            payInfo.setZoneId((String) zoneId);
        }
        if(argsObj!=null) {
            // args is turned into text and parsed again, so it must be a JSON object text. Any of
            // arg1 to arg10 that is missing stays null in Args.
            Map<String, Object> args = NativeManager.convertToJsonMap(argsObj.toString());
            Args mArg = new Args();
            mArg.arg1 = (String)args.get("arg1");
            mArg.arg2 = (String)args.get("arg2");
            mArg.arg3 = (String)args.get("arg3");
            mArg.arg4 = (String)args.get("arg4");
            mArg.arg5 = (String)args.get("arg5");
            mArg.arg6 = (String)args.get("arg6");
            mArg.arg7 = (String)args.get("arg7");
            mArg.arg8 = (String)args.get("arg8");
            mArg.arg9 = (String)args.get("arg9");
            mArg.arg10 = (String)args.get("arg10");
            payInfo.setArgs(mArg);
            Log.d(TAG, "args: "+payInfo.getArgs().toString());
        }
        return payInfo;
    }

    /**
     * 充值<br>
     * return {@link OnSDKListener#onPay(int)}
     * @param payment
     */
    public static void pay(String payment) {
        Log.d(TAG, "pay " + payment);
        // The pay result comes back asynchronously through onPay as a key_sdk_pay message.
        Map map = NativeManager.convertToJsonMap(payment);
        SDKPaymentInfo payInfo = getPaymentInfo(map);
        BtOneSDKManager.getInstance().sdkPay(payInfo);

    }

    /**
     * 检测SDK是否初始化完成
     * @param id 保留字段
     * @return 0：还没初始化完成 1：已初始化，可以进行后续操作
     */
    public static int checkSdkInit(String id) {
        Log.d(TAG, "checkSdkInit " + id);
        // Per the method doc, 0 means initialisation is not finished and 1 means later calls may
        // proceed.
        int result = BtOneSDKManager.getInstance().checkSdkInit();
        Log.d(TAG, "checkSdkInit - result: " + result);
        return result;
    }

    /**
     * Shared by createRole, enterGame and upgradeRole; each then sets its own type. Required
     * fields follow the same cast rules as payment parsing.
     */
    private static GameRoleInfo getGameRoleInfo(Map map) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        String roleId = (String) map.get("roleId");
        String roleName = (String) map.get("roleName");
        int roleLevel = (Integer) map.get("roleLevel");
        String serverId = (String) map.get("serverId");
        String serverName = (String) map.get("serverName");
        // roleCTime and registerTime are parsed through String.valueOf, so either 12345 or "12345"
        // yields 12345L; loginTime and lastLogoutTime, by contrast, must be strings.
        long roleCTime = Long.valueOf(String.valueOf(map.get("roleCTime")));
        String loginTime = (String) map.get("loginTime");
        String lastLogoutTime = (String) map.get("lastLogoutTime");
        long registerTime = Long.valueOf(String.valueOf(map.get("registerTime")));
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setRoleCTime(roleCTime);
        roleInfo.setLoginTime(loginTime);
        roleInfo.setLastLogoutTime(lastLogoutTime);
        roleInfo.setRegisterTime(registerTime);

        // Optional fields are applied only when present. vipLevel and guildLevel must be Integer,
        // the long fields accept numbers or numeric strings, and the rest must be String.
        Object vipLevel = map.get("vipLevel");
        Object logoutTime = map.get("logoutTime");
        Object onlineTime = map.get("onlineTime");
        Object roleExp = map.get("roleExp");
        Object expGain = map.get("expGain");
        Object scene = map.get("scene");
        Object lastOperation = map.get("lastOperation");
        Object roleLevelMTime = map.get("roleLevelMTime");
        Object power = map.get("power");
        Object gameRoleBalance = map.get("gameRoleBalance");
        Object guildId = map.get("guildId");
        Object guildName = map.get("guildName");
        Object guildLevel = map.get("guildLevel");
        Object guildLeader = map.get("guildLeader");

        if(vipLevel != null) {
            roleInfo.setVipLevel((Integer) vipLevel);
        }
        if(logoutTime != null) {
            roleInfo.setLogoutTime((String) logoutTime);
        }
        if(onlineTime != null) {
            roleInfo.setOnlineTime((String) onlineTime);
        }
        if(roleExp != null) {
            roleInfo.setRoleExp(Long.valueOf(String.valueOf(roleExp)));
        }
        if(expGain != null) {
            roleInfo.setExpGain(Long.valueOf(String.valueOf(expGain)));
        }
        if(scene != null) {
            roleInfo.setScene((String) scene);
        }
        if(lastOperation != null) {
            roleInfo.setLastOperation((String) lastOperation);
        }
        if(roleLevelMTime != null) {
            roleInfo.setRoleLevelMTime(Long.valueOf(String.valueOf(roleLevelMTime)));
        }
        if(power != null) {
            roleInfo.setPower(Long.valueOf(String.valueOf(power)));
        }
        if(gameRoleBalance != null) {
            roleInfo.setGameRoleBalance((String) gameRoleBalance);
        }
        if(guildId != null) {
            roleInfo.setGuildId((String) guildId);
        }
        if(guildName != null) {
            roleInfo.setGuildName((String) guildName);
        }
        if(guildLevel != null) {
            roleInfo.setGuildLevel((Integer) guildLevel);
        }
        if(guildLeader != null) {
            roleInfo.setGuildLeader((String) guildLeader);
        }

        return roleInfo;
    }

    /**
     * 上传创建角色信息<br>
     * @param roleJson
     */
    public static void createRole(String roleJson) {
        Log.d(TAG, "createRole " + roleJson);
        Map map = NativeManager.convertToJsonMap(roleJson);
        GameRoleInfo roleInfo = getGameRoleInfo(map);
        // The type tags the role report: 1 here, 2 in enterGame, 3 in upgradeRole.
        roleInfo.setType(1);
        BtOneSDKManager.getInstance().createRole(roleInfo);
    }

    /**
     * 进入游戏时上传角色信息<br>
     * @param roleJson
     */
    public static void enterGame(String roleJson) {
        Log.d(TAG, "enterGame " + roleJson);
        Map map = NativeManager.convertToJsonMap(roleJson);
        GameRoleInfo roleInfo = getGameRoleInfo(map);
        roleInfo.setType(2);
        // Same parsing as createRole, but tagged type 2 and sent through enterGame.
        BtOneSDKManager.getInstance().enterGame(roleInfo);
    }

    /**
     * 角色升级<br>
     * @param roleJson
     */
    public static void upgradeRole(String roleJson) {
        Log.d(TAG, "upgradeRole " + roleJson);
        Map map = NativeManager.convertToJsonMap(roleJson);
        GameRoleInfo roleInfo = getGameRoleInfo(map);
        roleInfo.setType(3);
        // Tagged type 3 and sent through upgradRole.
        BtOneSDKManager.getInstance().upgradRole(roleInfo);
    }

    /**
     * 判断Sdk是否有用户中心入口
     * （需要在SDK初始化完成之后才能调用）
     * @param id 保留字段
     * @return true：有，false：没有
     */
    public static boolean isShowUserCenterButton(String id) {
        Log.d(TAG, "isShowUserCenterButton " + id);
        NativeManager.getContext();
        // The method doc requires init to have completed before this is called.
        boolean result = BtOneSDKManager.getInstance().isShowUserCenterButton();
        Log.d(TAG, "isShowUserCenterButton - result: " + (result ? "true" : "false"));
        return result;
    }

    /**
     * 显示账号中心<br>
     * @param bindJson
     */
    public static void showUserCenter(String bindJson) {
        Log.d(TAG, "showUserCenter " + bindJson);
        BtOneSDKManager.getInstance().showUserCenter();
    }

    /**
     * 以浏览器方式打开bb<br>
     * @param bindJson
     */
    public static void showBBSpage(String bindJson) {
        Log.d(TAG, "showBBSpage " + bindJson);
        BtOneSDKManager.getInstance().showBBSpage();
    }

    /**
     * 以浏览器方式打开指定页面<br>
     * @param json
     */
    public static void showWebBrowser(String json) {
        Log.d(TAG, "showWebBrowser " + json);
        Activity activity = NativeManager.getActivity();
        Map map = NativeManager.convertToJsonMap(json);
        String url = (String) map.get("url");
        // isUserBrowser must be present as a Boolean; a missing value fails on unboxing.
        boolean isUserBrowser = (Boolean) map.get("isUserBrowser");
        BtOneSDKManager.getInstance().showWebBrowser(activity,url,isUserBrowser);
    }

    /**
     * 获取设备JSON信息，并以 density 的值补充 densityDpi 字段<br>
     * @param devInfo
     * @return
     */
    public static String getDevJson(String devInfo) {
        Log.d(TAG, "getDevJson " + devInfo);
        String result = BtOneSDKManager.getInstance().getDevJson();
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(result);
        // densityDpi is copied from density, so both keys carry the same value, for example 3.0.
        // If density is absent, densityDpi is null.
        jsonMap.put("densityDpi", jsonMap.get("density"));
        result = NativeManager.convertToJsonString(jsonMap);
        Log.d(TAG, "getDevJson result: " + result);
        return result;
    }

    public static String getDeviceProperties(String id) {
        Log.d(TAG, "getDeviceProperties " + id);
        // Unlike getDevJson, this returns the SDK's device JSON unchanged, without the added
        // densityDpi key.
        String deviceProperties = BtOneSDKManager.getInstance().getDevJson();
        Log.d(TAG, "getDeviceProperties result: " + deviceProperties);
        return deviceProperties;
    }

    /**
     * 获取网络类型<br>
     * @param networkInfo
     * @return
     */
    public static String getNetworkInfo(String networkInfo) {
        Log.d(TAG, "getNetworkInfo " + networkInfo);
        Context context = NativeManager.getContext();
        // The network type name is returned as the SDK utility produces it.
        String result = NetworkUtils.getNetworkTypeName(context);
        Log.d(TAG, "getNetworkInfo - result: " + result);
        return result;
    }

    /**
     * 获取平台Id，在AndroidManifest.xml中<br>
     * @param gameIdParam
     * @return
     */
    public static int getPlatformId(String gameIdParam) {
        Log.d(TAG, "getPlatformId " + gameIdParam);
        Context context = NativeManager.getContext();
        // Read from the btplatformId meta-data entry of the manifest.
        int result = BtUtils.getIntMetaData(context, "btplatformId");
        Log.d(TAG, "getPlatformId - result: " + result);
        return result;
    }

    /**
     * 获取游戏Id，在AndroidManifest.xml中<br>
     * @param gameIdParam
     * @return
     */
    public static String getGameId(String gameIdParam) {
        Log.d(TAG, "getGameId " + gameIdParam);
        Context context = NativeManager.getContext();
        // The integer meta-data is returned as its decimal string, so 1001 becomes "1001".
        int result = BtUtils.getIntMetaData(context, "garvobexId");
        Log.d(TAG, "getGameId - result: " + result);
        return "" + result;
    }

    /**
     * 获取正在运行的类型<br>
     * @param runningTypeParam
     * @return
     */
    public static int getRunningType(String runningTypeParam) {
        Log.d(TAG, "getRunningType " + runningTypeParam);
        int result = BtOneSDKManager.getInstance().getRunningType();
        Log.d(TAG, "getRunningType - result: " + result);
        return result;
    }

    /**
     * 神策埋点打点<br>
     * @param value
     */
    public static void sensorsTrack(String value) {
        Log.d(TAG, "sensorsTrack " + value);
        Map map = NativeManager.convertToJsonMap(value);
        String eventId = (String) map.get("eventId");
        String properties = (String) map.get("properties");
        // isFlush must be a Boolean and properties is forwarded as a string, unlike ubeejoyTrack,
        // which parses it.
        boolean isFlush = (Boolean) map.get("isFlush");
        SaTrackManager.sensorsTrack(eventId, properties, isFlush);
    }

    // 最新神策
    public static void ubeejoyTrack(String value) {
        Log.d(TAG, "ubeejoyTrack " + value);
        Map map = NativeManager.convertToJsonMap(value);
        String eventId = (String) map.get("eventId");
        String properties = (String) map.get("properties");
        // properties must itself be a JSON object text, because it is parsed into a map before it
        // is tracked.
        UbSaTrackManager.trackEvent(eventId, (Map) NativeManager.convertToJsonMap(properties));
    }

    /**
     * adjust打点<br>
     * @param value
     */
    @Deprecated
    public static void adjustTrack(String value) {
        Log.d(TAG, "adjustTrack " + value);
        Map map = NativeManager.convertToJsonMap(value);
        String eventName = (String) map.get("eventName");
        String eventValue = (String) map.get("eventToken");
        // The value under "eventToken" is passed as the second argument and the third is null;
        // trackEvent below does exactly the same.
        AppEventsManager.getInstance().trackEvent(eventName, eventValue, null);
    }

    /**
     * adjust打点<br>
     * @param value
     */
    public static void trackEvent(String value) {
        Log.d(TAG, "trackEvent " + value);
        Map map = NativeManager.convertToJsonMap(value);
        String eventName = (String) map.get("eventName");
        String eventValue = (String) map.get("eventToken");
        // Same mapping as adjustTrack: eventName and eventToken are forwarded with a null third
        // argument.
        AppEventsManager.getInstance().trackEvent(eventName, eventValue, null);
    }

    /**
     * 读取 meta-data 中的 bt_gautomator_enable 配置（默认 false）<br>
     * @param id
     * @return
     */
    public static boolean isAutomatorEnabled(String id) {
        Log.d(TAG, "isAutomatorEnable " + id);
        Context context = NativeManager.getContext();
        // The default false applies when bt_gautomator_enable is missing from meta-data.
        boolean result = BtUtils.getBooleanMetaData(context, "bt_gautomator_enable", false);
        Log.d(TAG, "isAutomatorEnable - result: " + (result ? "true" : "false"));
        return result;
    }

    /**
     * 显示Sdk过渡页<br>
     * @param id 保留字段
     */
    public static void showTransition(String id) {
        Log.d(TAG, "showTransition " + id);
        final Activity activity = NativeManager.getActivity();
        // The dialog is shown through runOnUiThread, which runs immediately on the UI thread or
        // otherwise posts the work to it; activity is final so the Runnable can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BtOneSDKManager.showTransitionDialog(activity);
            }
        });
    }

    /**
     * 关闭Sdk过渡页<br>
     * @param id 保留字段
     */
    public static void hideTransition(String id) {
        Log.d(TAG, "hideTransition " + id);
        Activity activity = NativeManager.getActivity();
        // Hiding is also routed to the UI thread; the activity serves only to reach that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BtOneSDKManager.hideTransitionDialog();
            }
        });
    }

    /**
     * 获取当前登录用户Id<br>
     * @param id 保留字段
     * @return 当前用户Id
     */
    public static String getCurrentUserId(String id) {
        Log.d(TAG, "getCurrentUserId " + id);
        // Returns whatever user id the SDK currently holds, without any parsing.
        return BtOneSDKManager.getInstance().getCurrentUserId();
    }

    /**
     * 分享
     * @param json  {
     *                  "sharePlatform": 1,//分享的平台  int，或字符串（"KK" 对应 2，其它字符串对应 1）
     *                  "shareType"：1//分享的类型  int
     *                  "title"：“”//分享的标题
     *                  "content"：“”//分享的文本内容
     *                  "img":"",   //分享的图片路径
     *                  "url":"", //分享的URL
     *              }
     */
    public static void share(String json) {
        Log.d(TAG, "share " + json);
        Map map = NativeManager.convertToJsonMap(json);
        final Activity activity = NativeManager.getActivity();
        Object sharePlatformObj = map.get("sharePlatform");
        Object titleObj = map.get("title");
        Object imgObj = map.get("img");
        Object urlObj = map.get("url");
        // shareType is required and must be an Integer.
        int shareType = (Integer) map.get("shareType");
        int sharePlatform;
        // A string platform maps "KK" to 2 and any other string to 1, while an Integer is used as
        // is. For example, "KK" gives 2, "abc" gives 1 and 3 gives 3; a missing value fails on
        // unboxing.
        if (sharePlatformObj instanceof String){
            String sharePlatformName = (String) sharePlatformObj;
            switch (sharePlatformName){
                case "KK":
                    sharePlatform = 2; break;
                default:
                    sharePlatform = 1; break;
            }
        } else{
            sharePlatform = (Integer) sharePlatformObj;
        }
        Object content = map.get("content");
        // Missing optional fields default to empty strings, so the builder never receives null.
        String title = "", imgPath = "", url = "", des = "";
        if (titleObj != null)  title = (String) titleObj;
        if (imgObj != null) imgPath = (String) imgObj;
        if (urlObj != null)  url = (String) urlObj;
        if (content != null) des = (String) content;

        ShareObject shareObject = ShareObject.newBuilder()
                .sharePlatform(sharePlatform)
                .shareType(shareType)
                .title(title)
                .des(des)
                .imgPath(imgPath)
                .shareUrl(url)
                .build();
        // Each share call replaces the listener before sharing, so results go to the latest
        // request. The platform argument is not forwarded; only the KEY_SHARE status is sent.
        SocialManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShareSuccess(int platform) {
                sendResult(KEY_SHARE,STATUS_SHARE_SUCCESS);
            }

            @Override
            public void onShareError(int platform) {
                sendResult(KEY_SHARE,STATUS_SHARE_FAIL);
            }

            @Override
            public void onShareCancel(int platform) {
                sendResult(KEY_SHARE,STATUS_SHARE_CANCEL);
            }
        });
        Log.d(TAG, "share " + shareObject.toString());
        SocialManager.getInstance().share(activity,shareObject);
    }

    /**
     * 上报分享结果
     *
     * @param json
     */
    public static void reportShareResult(String json) {
        Log.d(TAG, "reportShareResult " + json);
        Map map = NativeManager.convertToJsonMap(json);
        // Here sharePlatform must be a String, unlike in share; shareRes must be an Integer.
        String sharePlatformParam = (String) map.get("sharePlatform"); // H5的传值参数
        String shareDesParam = (String) map.get("shareDes"); // H5的传值参数
        int shareResParam = (Integer) map.get("shareRes"); // H5的传值参数
        SocialManager.reportShareResult(sharePlatformParam, shareDesParam, shareResParam);
    }


    /**
     * 评价游戏<br>
     * @param id 保留字段
     */
    public static void rateUs(String id) {
        Log.d(TAG, "rateUs " + id);
        Activity activity = NativeManager.getActivity();
        // The current activity from NativeManager is passed to the rating flow.
        BtOneSDKManager.getInstance().rateUs(activity);
    }

    /*---------------------------------------- Track ----------------------------------------*/
    /**
     * 完成新手教程
     *
     * @param trackParam
     */
    public static void trackFinishNewRoleTutorial(String trackParam) {
        Log.d(TAG, "trackFinishNewRoleTutorial " + trackParam);
        // The argument is only logged; the event carries no payload.
        BtOneSDKManager.getInstance().onFinishNewRoleTutorial();
    }

    /**
     * 领新手礼包
     *
     * @param trackParam
     */
    public static void trackObtainNewRolePack(String trackParam) {
        Log.d(TAG, "trackObtainNewRolePack " + trackParam);
        // The argument is only logged; the event carries no payload.
        BtOneSDKManager.getInstance().onObtainNewRolePack();
    }

    /**
     * 登陆游戏服务器失败
     *
     * @param trackParam
     */
    public static void trackLoginServerFail(String trackParam) {
        Log.d(TAG, "trackLoginServerFail" + trackParam);
        Map map = NativeManager.convertToJsonMap(trackParam);
        // code and detail must be strings; a numeric code fails the cast.
        String code = (String) map.get("code"); // H5的传值参数
        String detail = (String) map.get("detail"); // H5的传值参数
        BtOneSDKManager.getInstance().onLoginServerFail(code, detail);
    }

    /**
     * 创建角色失败
     *
     * @param trackParam
     */
    public static void trackCreateRoleFail(String trackParam) {
        Log.d(TAG, "trackCreateRoleFail");
        Map map = NativeManager.convertToJsonMap(trackParam);
        // Same field rules as trackLoginServerFail: code and detail must be strings.
        String code = (String) map.get("code"); // H5的传值参数
        String detail = (String) map.get("detail"); // H5的传值参数
        BtOneSDKManager.getInstance().onCreateRoleFail(code, detail);
    }

    /**
     * 进入论坛
     *
     * @param startForumParam
     */
    public static void forumStartWidget(String startForumParam) {
        Log.d(TAG, "forumStartWidget");
        Activity activity = NativeManager.getActivity();
        // The parameter is ignored, not even logged; only the current activity is used.
        SocialManager.getInstance().forumStartWidget(activity);
    }

    /**
     * 打开论坛查看资讯列表
     *
     * @param openForumParam
     */
    public static void openForum(String openForumParam) {
        Log.d(TAG, "openForum");
        Activity activity = NativeManager.getActivity();
        // The parameter is ignored; the forum opens from the current activity.
        SocialManager.getInstance().openForum(activity);
    }


    /**
     * 设置语言<br>
     * 注意：请保证参数是以下之一 bn、cs、da、de、en、es、fr、in、it、jp、ko、mn、pt、ru、sv、th、tr、vi、zh
     * @param languageName
     * @return false 失败，true 成功
     */
    public static boolean setLanguage(String languageName) {
        Log.d(TAG, "setLanguage " + languageName);
        // Despite its name, the argument is a JSON object such as {"language":"en"}, and the
        // boolean result of BTResourceUtil.setLanguage is returned.
        Map map = NativeManager.convertToJsonMap(languageName);
        String languageParam = (String) map.get("language"); // H5的传值参数
        return BTResourceUtil.setLanguage(languageParam);
    }


    /**
     * 获取fcmToken<br>
     * @param fcmParam
     */
    public static void getFcmToken(String fcmParam) {
        Log.d(TAG, "getFcmToken " + fcmParam);
        // This only registers the listener. The token goes out as content of a key_get_fcm_token
        // message with status 0 whenever the manager calls onGetToken.
        UbFirebaseManager.getInstance().setOnGetTokenListener(new UbFirebaseManager.OnGetTokenListener() {
            @Override
            public void onGetToken(String token) {
                sendResult(KEY_GET_FCM_TOKEN, STATUS_OK, token);
            }
        });
    }

    /**
     * 拦截android的exit<br>
     */
    public static void interceptExit() {
        // Sends just the intercept key with status 0, with no logging and no arguments.
        sendResult(KEY_INTERCEPT_EXIT, STATUS_OK);
    }

    /**
     * keyUp 事件中转<br>
     * @param keyCode
     */
    public static void sendKeyUpMessage(int keyCode) {
        // Forwards the raw key code under "keyCode" beside the msgkey.
        Map map = new HashMap();
        map.put("msgkey", KEY_ON_KEY_UP);
        map.put("keyCode",keyCode);
        NativeManager.sendMessage(NativeManager.convertToJsonString(map));
    }

    /*---------------------------------------- Track ----------------------------------------*/


    /**
     * 获取用户登陆类型
     *
     * @return 0 现有游戏用户（老用户）
     * @return 1	游客
     * @return 2	现有游戏用户（新用户）
     */
    public static int getUserType(String userTypeParam) {
        Log.d(TAG, "getUserType : " + userTypeParam);
        // The user type comes from BtSeaSDKManager rather than BtOneSDKManager; the method doc
        // lists 0, 1 and 2 as the meanings.
        return BtSeaSDKManager.getInstance().getUserType();
    }

    /**
     * 游客绑定
     */
    public static void openBindAccount(String bindAccountParam) {
        Log.d(TAG, "openBindAccount : " + bindAccountParam);
        // onBind sends status 0 whatever its int argument is, and onUnBind sends -1, both under
        // key_sdk_visitor_bind.
        BtSeaSDKManager.getInstance().openBindAccount(new OnBindListener() {
            @Override
            public void onBind(int i) {
                sendResult(KEY_SDK_VISITOR_BIND,STATUS_OK);
            }

            @Override
            public void onUnBind() {
                sendResult(KEY_SDK_VISITOR_BIND,-1);
            }
        });
    }

    /**
     * 获取当前渠道id
     *
     * @return
     */
    public static int getChannelId(String channelIdParam) {
        Log.d(TAG, "getChannelId : " + channelIdParam);
        // The channel id also comes from BtSeaSDKManager.
        return BtSeaSDKManager.getInstance().getChannelId();
    }

    /**
     * 翻译文本，结果通过 key_sdk_translate 消息返回
     */
    public static void translate(String json) {
        Log.d(TAG, "translate : " + json);
        Map map = NativeManager.convertToJsonMap(json);
        String text = (String) map.get("text"); // H5的传值参数
        String language = (String) map.get("language"); // H5的传值参数
        // On success the message carries status 0, text and result; on failure it carries -1 and
        // text only. The callbacks' local maps shadow the request map.
        BtOneSDKManager.getInstance().translate(text, language, new TranslateListener() {
            @Override
            public void onSuccess(String text, String result) {
                Map map = new HashMap(4);
                map.put("msgkey", KEY_SDK_TRANSLATE);
                map.put("statusCode",STATUS_OK);
                map.put("text",text);
                map.put("result",result);
                NativeManager.sendMessage(NativeManager.convertToJsonString(map));
            }

            @Override
            public void onFailure(String text) {
                Map map = new HashMap(4);
                map.put("msgkey", KEY_SDK_TRANSLATE);
                map.put("statusCode", -1);
                map.put("text",text);
                NativeManager.sendMessage(NativeManager.convertToJsonString(map));
            }
        });

    }

    /**
     * 打开客服
     */
    public static void openCustomerService(String customerServiceParam) {
        Log.d(TAG, "openCustomerService : " + customerServiceParam);
        // The parameter is only logged before customer service opens.
        BtOneSDKManager.getInstance().openCustomerService();
    }
}
