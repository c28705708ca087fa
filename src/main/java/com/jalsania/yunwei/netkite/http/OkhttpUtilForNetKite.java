/*
 * Sends monitor events as JSON over OkHttp and uses QiniuEventDataDao as the retry store.
 * submitData posts one event; on a transport error or a non-2xx answer it inserts the event into
 * the cache. submitDataList posts a batch read from the cache and deletes exactly those rows, only
 * on a 2xx answer, so a failed batch stays for the next attempt. Gson leaves out the transient id
 * and store time.
 */
package com.jalsania.yunwei.netkite.http;

import android.content.Context;

import com.google.gson.Gson;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts events to the monitor server as JSON: one event as an object, cached ones as an array. An
 * event that can't be sent is kept in the cache; cached events that arrive are removed from it.
 */
public class OkhttpUtilForNetKite {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtilForNetKite instance;
    /**
     * One client is shared by all posts, so connections and threads are reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final QiniuEventDataDao dao;

    private OkhttpUtilForNetKite(Context context) {
        dao = QiniuEventDataDao.getInstance(context);
    }

    public static synchronized OkhttpUtilForNetKite getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpUtilForNetKite(context);
        }
        return instance;
    }

    public void submitData(String url, final QiniuEventData data) {
        post(url, new Gson().toJson(data), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetkiteLog.e("Post failed, cached: " + e.getMessage());
                dao.insert(data);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed first to free the connection.
                response.close();
                if (!response.isSuccessful()) {
                    // Routing a non-2xx answer through onFailure puts the event into the cache
                    // too.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    public void submitDataList(String url, final List<QiniuEventData> list) {
        post(url, new Gson().toJson(list), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetkiteLog.e("Posting the cache failed, kept: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    dao.delete(list);
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * enqueue runs the call in the background and reports on OkHttp's threads. A malformed or null
     * url makes building the request throw, and the callback then fails at once, on the caller's
     * thread, with a null Call.
     */
    private void post(String url, String json, Callback callback) {
        try {
            client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()).enqueue(callback);
        } catch (IllegalArgumentException | NullPointerException e) {
            callback.onFailure(null, new IOException("bad url " + url));
        }
    }
}
