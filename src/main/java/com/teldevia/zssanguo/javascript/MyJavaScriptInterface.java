/*
 * Exposes methods that page JavaScript can call through the WebView bridge, and each one forwards
 * to a singleton manager. ChannelSDK handles login, logout, payment and role reporting,
 * RecorderManager handles audio recording, and ResManager and ViewManager handle cache clearing
 * and reloads. Bridge methods run on the WebView's own background thread, not the UI thread, so
 * anything that changes the UI is posted to the main thread. Recording runs in order:
 * CheckRecordSupport, StartRecord, StopRecord, then GetRecordData once the page has been told the
 * stop finished.
 */
package com.teldevia.zssanguo.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.channel.ChannelSDK;
import com.teldevia.zssanguo.managers.RecorderManager;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.xwalk.XwalkManager;

/**
 * 与js交互接口
 */

public class MyJavaScriptInterface {
    /**
     * Messages from the page are written at error level under the app's shared tag.
     */
    @JavascriptInterface
    public void log(String msg) {
        Log.e(Global.TAG, msg);
    }

    //注销登录
    @JavascriptInterface
    public void loginOut() {
        Log.d(Global.TAG, "MyJavaScriptInterface loginOut");
        ChannelSDK.getInstance().jsLoginOut();
    }

    //登录
    @JavascriptInterface
    public void login() {
        Log.d(Global.TAG, "MyJavaScriptInterface login");
        ChannelSDK.getInstance().jsLogin();
    }

    //支付
    @JavascriptInterface
    public void pay(final String jsonStr) {
        Log.d(Global.TAG, "MyJavaScriptInterface pay");
        ChannelSDK.getInstance().jsPay(jsonStr);
    }

    //发送用户信息
    @JavascriptInterface
    public void sendRoleInfo(final String jsonStr) {
        Log.d(Global.TAG, "MyJavaScriptInterface sendRoleInfo");
        ChannelSDK.getInstance().jsSendRoleInfo(jsonStr);
    }

    @JavascriptInterface
    public void loginSucInfo(final String str) {
        Log.d(Global.TAG, "MyJavaScriptInterface loginSucInfo");
        ChannelSDK.getInstance().loginSucInfo(str);
    }

    //停止等待界面
    @JavascriptInterface
    public void deleteWaitUI() {
        Log.d(Global.TAG, "deleteWaitUI");
        // Bridge calls arrive off the main thread, so removing the wait view is posted to the UI
        // thread instead of being done here.
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Global.getMain().deleteWait();
            }
        });
    }

    @JavascriptInterface
    public void CheckRecordSupport() {
        RecorderManager.getInstance().CheckRecordSupport();
    }

    @JavascriptInterface
    public void StartRecord() {
        RecorderManager.getInstance().StartRecord();
    }

    @JavascriptInterface
    public void StopRecord() {
        RecorderManager.getInstance().StopRecord();
    }

    @JavascriptInterface
    public String GetRecordData() {
        // Returns the hex text stored by RecorderManager.StopCallBack, with two characters per
        // audio byte; it is empty before any stop and after a stop with no data.
        return RecorderManager.getInstance().audioStr;
    }

    @JavascriptInterface
    public void ClearDownFile() {
        // Deletion, cache reset and page reload all happen later on the UI thread, so the reload
        // is not finished when this returns.
        ResManager.deleteAllCacheFile();
    }

    @JavascriptInterface
    public void ReloadUrl() {
        ViewManager.getInstance().ReloadUrl();
    }

    /**
     * Behaves exactly like resumeView and differs only in its log text.
     */
    @JavascriptInterface
    public void reloadGame() {
        Log.d(Global.TAG, "java reloadGame");
        ViewManager.getInstance().ResumeView();
    }

    @JavascriptInterface
    public void resumeView() {
        Log.d(Global.TAG, "java resumeView");
        ViewManager.getInstance().ResumeView();
    }

    @JavascriptInterface
    public void jsCallXwalk() {
        Log.d(Global.TAG, "java jsCallXwalk");
        XwalkManager.getInstance().CallXwalk();
    }

    @JavascriptInterface
    public void onlineGameRole() {
        //玩家上线
        ChannelSDK.getInstance().onlineGameRole();
    }

    @JavascriptInterface
    public void offlineGameRole() {
        //玩家下线
        ChannelSDK.getInstance().offlineGameRole();
    }

    @JavascriptInterface
    public void roleUpdate(String jsonStr) {
        //数据上报
        ChannelSDK.getInstance().roleUpdate(jsonStr);
    }


    /**
     * The URL is passed on unchanged, with no checks here.
     */
    @JavascriptInterface
    public void openSdkWebPage(String url) {
        ChannelSDK.getInstance().openSdkWebPage(url);

    }

}
