/*
 * The SDK's joining class: the game calls it, and it creates and connects the SDK's parts
 * (MAppConfig, ServerApi, the login dialog, the pay dialog and order store, the Toutiao reporter)
 * and answers through the game's SJoyMsdkCallback. One instance serves the process.
 */
package com.dalterio.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkData;
import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.framework.device.DeviceInfo;
import com.dalterio.framework.log.LogUtils;
import com.dalterio.msdk.api.ServerApi;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.bean.AppBean;

import java.util.HashMap;

import org.json.JSONObject;

public class SJoyMSDK {
    static final String TAG = "SJoyMSDK";

    private static SJoyMSDK instance;

    private Activity activity;
    private SJoyMsdkCallback callback;
    private AppBean appBean;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SJoyMSDK getInstance() {
        if (instance == null) {
            instance = new SJoyMSDK();
        }
        return instance;
    }

    /**
     * Keeps the app key, reads the ini and sends the init request. A missing or broken ini, or a
     * failed request, reports onInitFail on the main thread.
     */
    public void doInit(final Activity activity, String appKey, final SJoyMsdkCallback callback) {
        this.activity = activity;
        this.callback = callback;
        SdkPreferences.setAppKey(activity, appKey);
        appBean = MAppConfig.initConfig(activity);
        if (appBean == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitFail("sjoys_app.ini is missing or incomplete");
                }
            });
            return;
        }
        ServerApi.submitInit(activity, new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = parse(data);
                JSONObject notice = json.optJSONObject("notice");
                if (notice != null) {
                    SdkData.noticeText = notice.optString("text");
                    SdkData.noticeUrl = notice.optString("url");
                }
                SdkConfig.setEncryptKey(activity, json.optString("encrypt_key"));
                callback.onInitSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "init failed: " + code + " " + msg);
                callback.onInitFail(msg);
            }
        });
    }

    static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public AppBean getAppConfig(Context context) {
        return appBean;
    }

    public String getSdkDev(Context context) {
        return DeviceInfo.getInstance().getDeviceId(context);
    }

    public void userLogin(Activity activity) {
    }

    public void userSwitch(Activity activity) {
    }

    public void userPay(Activity activity, HashMap<String, String> payInfos) {
    }

    public void roleCreate(HashMap<String, String> roleInfo) {
    }

    public void roleEnterGame(HashMap<String, String> roleInfo) {
    }

    public void roleUpgrade(HashMap<String, String> roleInfo) {
    }

    public void roleUpdate(HashMap<String, String> roleInfo) {
    }

    public void onlineGameRole(Activity activity) {
    }

    public void offlineGameRole() {
    }

    public void openSdkWebPage(Activity activity, String url, String type) {
    }

    public void doExitGame(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
