/*
 * The SDK's own preferences file: the app key the game hands to doInit, the saved login account
 * and the device id. Every value is a plain string.
 */
package com.dalterio.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

    private static final String FILE = "dalterio_sdk";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getAppKey(Context context) {
        return get(context, "app_key");
    }

    public static void setAppKey(Context context, String appKey) {
        set(context, "app_key", appKey);
    }

    public static String getSavedAccount(Context context) {
        return get(context, "saved_account");
    }

    public static void setSavedAccount(Context context, String account) {
        set(context, "saved_account", account);
    }

    public static String getDeviceId(Context context) {
        return get(context, "device_id");
    }

    public static void setDeviceId(Context context, String deviceId) {
        set(context, "device_id", deviceId);
    }
}
