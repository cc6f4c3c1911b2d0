/*
 * Stand-in for the Toutiao (bytedance) analytics service's AppLog (not rebuilt): it sends nothing.
 * It keeps the config it was started with and logs each call it is given, with its arguments, in
 * events ("name[arg, …]", oldest first), where tests read them.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppLog {

    public static InitConfig config;
    public static final List<String> events = new CopyOnWriteArrayList<>();

    static void log(String name, Object... args) {
        String event = name + Arrays.asList(args);
        Log.d("AppLog", event);
        events.add(event);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init", initConfig.aid, initConfig.channel);
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        log("onEventV3", event, params);
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID", id);
    }
}
