/*
 * Part of the server stand-in: the notice server. For an app code it lists that app's notices (two
 * per app, for the channel asked for; the app code "quiet" has none) and serves their pages, each
 * with a link into the game. A request without a version is refused with code -1.
 */
package org.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class NoticeService {
    private NoticeService() {
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    static JsonObject noticeInfo(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String version = query.get("version");
        if (version == null || Integer.parseInt(version) < 0) {
            answer.addProperty("code", -1);
            answer.addProperty("msg", "version missing");
            return answer;
        }
        String appCode = String.valueOf(query.get("appCode"));
        JsonArray items = new JsonArray();
        if (!"quiet".equals(appCode)) {
            for (int id = 1; id <= 2; id++) {
                JsonObject item = new JsonObject();
                item.addProperty("flag", 1);
                item.addProperty("moduleCode", Integer.parseInt(query.getOrDefault("channelId", "0")));
                item.addProperty("id", id);
                item.addProperty("title", appCode + " notice " + id);
                item.addProperty("url", "http://127.0.0.1:" + StandInServer.PORT + "/notice/" + appCode + "/" + id + ".html");
                item.addProperty("order", id);
                items.add(item);
            }
        }
        JsonObject value = new JsonObject();
        if (items.size() > 0) {
            value.add(appCode, items);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("detail", "ok");
        data.add("value", value);
        answer.addProperty("code", 0);
        answer.add("popup", new JsonObject());
        answer.add("data", data);
        return answer;
    }

    static String page(String path) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'></head><body><h2>Notice " + path + "</h2>"
                + "<p>New season starts soon.</p><a href='garvobex://shop?from=notice'>Open the shop</a>"
                + "<script>noticeBridge.onFinishLoading();</script></body></html>";
    }
}
