/*
 * Bridge object whose annotated methods the web page calls once XwalkManager registers it on the
 * view under the name native. Each method forwards to ChannelSDK for login, logout, payment and
 * role actions, to RecorderManager for audio recording, to ResManager for clearing cached
 * downloads, or to ViewManager for reloading and resuming the view. Only deleteWaitUI switches to
 * the UI thread; the other calls run on the thread the bridge invokes them on.
 */
package com.teldevia.zssanguo.xwalk;

import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.channel.ChannelSDK;
import com.teldevia.zssanguo.managers.RecorderManager;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.ViewManager;

import org.xwalk.core.JavascriptInterface;

public class WalkJavaScriptInterface {



    // 输出日志
    @JavascriptInterface
    public void log(String log)
    {
        Log.e(Global.TAG, log);
    }

    // 定义登出方法
    @JavascriptInterface
    public void loginOut()
    {
        Log.d(Global.TAG, "MyJavaScriptInterface loginOut");
        ChannelSDK.getInstance().jsLoginOut();
    }

    // 定义登录方法
    @JavascriptInterface
    public void login(){

        Log.d(Global.TAG, "MyJavaScriptInterface login");
        ChannelSDK.getInstance().jsLogin();
    }

    // 定义充值方法
    @JavascriptInterface
    public void pay(String jsonStr){

        Log.d(Global.TAG, "MyJavaScriptInterface pay");
        // The JSON string is passed through unparsed; ChannelSDK interprets it.
        ChannelSDK.getInstance().jsPay(jsonStr);
    }

    // 提交角色信息
    @JavascriptInterface
    public void sendRoleInfo(String jsonStr){

        Log.d(Global.TAG, "MyJavaScriptInterface sendRoleInfo");
        ChannelSDK.getInstance().jsSendRoleInfo(jsonStr);
    }

    //提交登录成功信息
    @JavascriptInterface
    public void loginSucInfo(String jsonStr){

        Log.d(Global.TAG, "MyJavaScriptInterface loginSucInfo");
        ChannelSDK.getInstance().loginSucInfo(jsonStr);
    }

    // 删除遮罩
    @JavascriptInterface
    public void deleteWaitUI()
    {
        Log.d(Global.TAG, "deleteWaitUI");
        // deleteWait is posted to the activity's UI thread with runOnUiThread rather than run on
        // the calling thread.
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Global.getMain().deleteWait();
            }
        });

    }

    @JavascriptInterface
    public  void CheckRecordSupport(){
        RecorderManager.getInstance().CheckRecordSupport();
    }

    @JavascriptInterface
    public  void StartRecord(){
        RecorderManager.getInstance().StartRecord();
    }

    @JavascriptInterface
    public  void StopRecord(){
        RecorderManager.getInstance().StopRecord();
    }

    @JavascriptInterface
    public  String GetRecordData(){
        // Returns RecorderManager's audioStr as it is at this moment; this call neither starts nor
        // stops recording.
        return  RecorderManager.getInstance().audioStr;
    }


    @JavascriptInterface
    public void ClearDownFile(){

        ResManager.deleteAllCacheFile();
    }
    @JavascriptInterface
    public void ReloadUrl(){

        ViewManager.getInstance().ReloadUrl();

    }

    // 重新加载游戏
    @JavascriptInterface
    public void reloadGame(){

        Log.d(Global.TAG, "java reloadGame");
        // Makes the same ViewManager.ResumeView call as resumeView below.
        ViewManager.getInstance().ResumeView();
    }


    // 恢复视图
    @JavascriptInterface
    public void resumeView(){

        Log.d(Global.TAG, "java resumeView");
        ViewManager.getInstance().ResumeView();

    }
    @JavascriptInterface
    public void jsCallXwalk(){

        // Only writes a log line; nothing else happens.
        Log.d(Global.TAG, "xwalk 都不支持？");

    }

    // 上线游戏角色
    @JavascriptInterface
    public void onlineGameRole(){

        ChannelSDK.getInstance().onlineGameRole();
    }

    // 下线游戏角色
    @JavascriptInterface
    public void offlineGameRole(){

        ChannelSDK.getInstance().offlineGameRole();
    }

    // 更新游戏角色
    @JavascriptInterface
    public void roleUpdate(String jsonStr){

        ChannelSDK.getInstance().roleUpdate(jsonStr);
    }

    // 打开SDK网页
    @JavascriptInterface
    public void openSdkWebPage(String webUrl){

        ChannelSDK.getInstance().openSdkWebPage(webUrl);
    }

}
