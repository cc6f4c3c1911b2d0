/*
 * Downloads a resource from the resource address with OkHttp, stores it under ResManager.resPath
 * and returns its bytes; null when it can't be had.
 */
package com.teldevia.zssanguo.managers;

import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.utils.FileUtils;
import com.teldevia.zssanguo.utils.WebHelp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {

    private static OkHttpManager instance;
    private OkHttpClient client;
    private int requestSpeed;
    private int responseSpeed;

    /**
     * The singleton is made lazily, and the method is synchronized so two threads calling at once
     * still share one instance.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * The client is made again when the config text has changed the timeouts.
     */
    private synchronized OkHttpClient client() {
        // The stored timeouts are compared with WebHelp's current static values on every call.
        // When RESPONSE_SPEED goes from 10 to 20, for example, the next download builds a new
        // client with a 20-second read timeout.
        if (client == null || requestSpeed != WebHelp.REQUEST_SPEED || responseSpeed != WebHelp.RESPONSE_SPEED) {
            requestSpeed = WebHelp.REQUEST_SPEED;
            responseSpeed = WebHelp.RESPONSE_SPEED;
            client = new OkHttpClient.Builder()
                    .connectTimeout(requestSpeed, TimeUnit.SECONDS)
                    .readTimeout(responseSpeed, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public byte[] loadFile(String name) {
        // The name is appended to the resource address unchanged, so it must be a path relative to
        // that address, like the one DealResUrl gives.
        Request request = new Request.Builder().url(Global.getResIP() + name).build();
        // try-with-resources closes the response on every path, including the early null return.
        try (Response response = client().newCall(request).execute()) {
            // Any status outside 2xx is logged with its code and gives null, and nothing is
            // written.
            if (!response.isSuccessful()) {
                Log.e(Global.TAG, "loadFile " + name + ": " + response.code());
                return null;
            }
            byte[] content = response.body().bytes();
            // The file is written before the bytes are returned. If writeFile throws, the catch
            // below turns that into null as well.
            FileUtils.writeFile(new File(ResManager.resPath + "/" + name), content);
            return content;
        } catch (Exception e) {
            Log.e(Global.TAG, "loadFile " + name + ": " + e);
            return null;
        }
    }
}
