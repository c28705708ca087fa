package com.jalsania.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bridge between the game and the Android layer: the game's JSON arguments become maps, and
 * every answer goes back to the game as one JSON message with a "msgkey".
 */
public class NativeManager {
    private static final String TAG = "NativeManager";
    /** The game object and method on the game side that receive every message. */
    public static final String GAME_OBJECT = "NativeManager";
    public static final String GAME_METHOD = "OnNativeMessage";

    /**
     * Parses a JSON object into a mutable map. Whole numbers come back as Integer (Long beyond the
     * int range), nested objects and arrays keep a toString() that is JSON, JSON null becomes null.
     * A null or unparsable string gives an empty map.
     */
    public static Map<String, Object> convertToJsonMap(String json) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value == JSONObject.NULL) {
                    value = null;
                } else if (value instanceof Long && (Long) value >= Integer.MIN_VALUE && (Long) value <= Integer.MAX_VALUE) {
                    value = ((Long) value).intValue();
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            Log.e(TAG, "convertToJsonMap: not a JSON object: " + json);
        }
        return map;
    }

    /** Writes a map as a JSON object; null values are written as JSON null. */
    public static String convertToJsonString(Map<String, ?> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                object.put(entry.getKey(), value == null ? JSONObject.NULL : JSONObject.wrap(value));
            }
        } catch (JSONException e) {
            Log.e(TAG, "convertToJsonString: " + e.getMessage());
        }
        return object.toString();
    }

    public static void sendMessage(String json) {
        Log.d(TAG, "sendMessage " + json);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, json);
    }

    /** The running game activity: the one that created the Unity player. */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : ContextUtil.getApplicationContext();
    }

    /** The id of a resource of the app by type and name, 0 when there is none. */
    public static int getResId(String type, String name) {
        Context context = getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Brings the game to the front, as its launcher icon does. */
    public static void launchApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
