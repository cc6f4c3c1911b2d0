/*
 * The one place all SDK requests go through. Each request is a form POST sent on OkHttp's own
 * thread; the reply {"code":0,"msg":"…","data":{…}} is read there and handed to the callback on the
 * main thread. Setting: when the JVM system property "sdk.server" is set (for example
 * "http://127.0.0.1:8123"), it replaces the scheme and host of every URL, which points the SDK at
 * another server such as a local one.
 */
package com.dalterio.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.dalterio.framework.callback.RSHttpCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpRequester {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void sendRequest(String url, Map<String, String> params, RSHttpCallback callback) {
        post(url, params, callback);
    }

    /**
     * Account calls (login, orders) take the same path as the others.
     */
    public static void sendAccountRequest(String url, Map<String, String> params, RSHttpCallback callback) {
        post(url, params, callback);
    }

    private static void post(String url, Map<String, String> params, final RSHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONObject data = reply.optJSONObject("data");
                    deliver(callback, reply.optInt("code", -1), reply.optString("msg"),
                            data == null ? "" : data.toString());
                } catch (Exception e) {
                    deliver(callback, response.code(), e.getMessage(), null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.get(url);
        String path = parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
        return server.replaceAll("/+$", "") + path;
    }

    private static void deliver(final RSHttpCallback callback, final int code, final String msg, final String data) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
