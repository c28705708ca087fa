/*
 * Holds the UI keys and two static tables filled from the init response: the login ways that may
 * be shown, and a string setting map. handlerInitConfig replaces or clears both tables, and
 * isShowLoginWay and getSetting read them. Every caller shares these tables. Reads made before any
 * init call see empty tables, so every login way shows and every setting is null.
 */
package com.belravel.ui.constant;

import androidx.collection.ArrayMap;

import com.garvobex.seasdk.task.entity.response.ReqInitResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK UI配置
 */
public class UIConfig {

    public static final String UI_TYPE_LOGIN = "UI_TYPE_LOGIN";
    public static final String UI_TYPE_USERCENTER = "UI_TYPE_USERCENTER";

    public static final String UI_TYPE_BIND_ACCOUNT = "UI_TYPE_BIND_ACCOUNT";

    public static final String KEY_ACTIVITY_TYPE = "KEY_ACTIVITY_TYPE";
    public static final String KEY_LOGIN_USER_PLATFORM = "KEY_LOGIN_USER_PLATFORM";

    /**
     * An empty list means no restriction, not "show nothing".
     */
    private static List<String> loginList = new ArrayList<>();
    /**
     * Cleared and refilled only by handlerInitConfig; nothing else in this class writes to it.
     */
    private static Map<String,String> settingMap = new ArrayMap<>();

    public static final String KEY_BUNDLE_UIACTIVITY = "KEY_BUNDLE_UIACTIVITY";

    public static final String KEY_BUNDLE_BINDINFO_PLATFORM = "KEY_BUNDLE_BINDINFO_PLATFORM";
    public static final String KEY_BUNDLE_BINDINFO_IDENTITY = "KEY_BUNDLE_BINDINFO_IDENTITY";
    public static final String KEY_BUNDLE_BINDINFO_ISUSERCENTER = "KEY_BUNDLE_BINDINFO_ISUSERCENTER";

    public static final String KEY_BANNER_SAVE_FILENAME = "banner";
    public static final String SP_KEY_BANNER_SAVE_URL = "SP_KEY_BANNER_SAVE_URL";
    public static final String KEY_EVENT_DOWNLOAD_BANNER = "EVENT_DOWNLOAD_BANNER";

    public static final String KEY_BUNDLE_USERINFO_USERNAME = "KEY_BUNDLE_USERINFO_USERNAME";
    public static final String KEY_BUNDLE_USERINFO_PWD = "KEY_BUNDLE_USERINFO_PWD";
    public static final String KEY_BUNDLE_USERINFO_BOUNDEMAIL = "KEY_BUNDLE_USERINFO_BOUNDEMAIL";
    public static final String KEY_BUNDLE_USERINFO_ID = "KEY_BUNDLE_USERINFO_ID";

    public static final String BIND_NOTREMINDTIME = "BIND_NOTREMINDTIME";


    public static final String SETTING_KEY_PROTOCOL_STRICTAREA = "areaName";
    public static final String SETTING_KEY_BANNER_URL = "picUrl";

    /**
     * For example, with the list holding "a" and "b", tag "a" gives true and "c" gives false; with
     * an empty list, any tag gives true.
     */
    public static boolean isShowLoginWay(String tag){
        return loginList.isEmpty() || loginList.contains(tag);
    }


    /**
     * An empty map returns null without a lookup, and a key that is not present also yields null,
     * so callers must handle null either way.
     */
    public static String getSetting(String key) {
        return settingMap.isEmpty()?null:settingMap.get(key);
    }



    /**
     * A non-empty list or map replaces what is held. An empty, missing or null result clears it,
     * which shows every login way again.
     */
    public static void handlerInitConfig(ReqInitResult result){

        if (result != null){
            if (result.getLoginList()!= null && !result.getLoginList().isEmpty()){
                // The list is cleared before addAll so that the new result replaces the old
                // entries instead of merging with them.
                loginList.clear();
                loginList.addAll(result.getLoginList());
            }else{
                loginList.clear();
            }

            if (result.getSettingMap()!= null && !result.getSettingMap().isEmpty()){
                // The map is cleared for the same reason, so keys from an earlier init that are
                // missing now do not survive.
                settingMap.clear();
                settingMap.putAll(result.getSettingMap());
            }else{
                settingMap.clear();
            }
        }else{
            loginList.clear();
            settingMap.clear();
        }
    }


}
