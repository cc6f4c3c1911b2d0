/*
 * Sets up an Android WebView to host the game page and forwards lifecycle, reload and script calls
 * both to that WebView and to XwalkManager. InitView inflates the layout, turns on JavaScript,
 * file access, DOM storage and app cache, disables cache use, and then calls MainActivity.InitEnd.
 * LoadUrl builds the index URL with CPU and SDK parameters and sets Global.enterGameSuc, which
 * allows VersionManager's thread to start applying queued files. onPause and onResume keep a
 * paused flag that the delayed visibility check reads.
 */
package com.teldevia.zssanguo.managers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.MainActivity;
import com.teldevia.zssanguo.UIManager;
import com.teldevia.zssanguo.javascript.MyJavaScriptInterface;
import com.teldevia.zssanguo.javascript.MyWebViewClient;
import com.teldevia.zssanguo.xwalk.XwalkManager;

public class ViewManager {
    private static ViewManager viewManager;
    /**
     * Bound to the looper of the thread that constructs the singleton; callJsOnResume posts its
     * delayed check through it.
     */
    Handler handler = new Handler();

    /**
     * Null before InitView and after destroyWebview, so each use checks it first.
     */
    public WebView webview = null;

    public static boolean useX5View = false;
    public static boolean mainPageError = false;
    /**
     * True between onPause and onResume; read by the delayed task in callJsOnResume.
     */
    private boolean ispuse = false;
    public static ViewManager getInstance(){
        if(viewManager==null){
            viewManager = new ViewManager();
        }
        return viewManager;
    }


    public void InitView(Activity act){

        Log.d(Global.TAG, "use web view");

        act.setContentView(UIManager.getLayout(act, "web_layout"));
        webview = act.findViewById(UIManager.getID(act, "webview"));
        webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Page scripts reach MyJavaScriptInterface through the name "native"; destroyWebview
        // removes it again.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "native");
        webview.setWebViewClient(new MyWebViewClient());

        WebSettings mWebSettings = webview.getSettings();
        //让webview支持Js/支持HTML5.设置微JavaScript支持
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowUniversalAccessFromFileURLs(true);

        mWebSettings.setMediaPlaybackRequiresUserGesture(false); // 允许无需用户手势播放媒体

        //让JavaScript自动打开窗口,默认false
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //不使用缓存,只从网络加载
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        webview.setWebChromeClient(new WebChromeClient());
        // The WebView cache is emptied on every initialization, together with LOAD_NO_CACHE above.
        webview.clearCache(true);

        // Tells the activity that view setup has finished.
        Global.getMain().InitEnd();
    }


    /**
     * Runs on the UI thread, since WebView calls have to be made there.
     */
    public void ReloadUrl(){
        Global.getMain().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                clearCache();
                LoadUrl();
            }
        });


    }

    public void clearCache(){

        if (webview != null) {
            webview.clearCache(true);
        }

        XwalkManager.getInstance().clearCache();
    }


    public void LoadUrl(){

        // Reset so that callJsOnResume does nothing until canCallJs is set true again.
        Global.canCallJs = false;
        mainPageError = false;
        // The URL is resource host + index name + time string, with cpuarch and androidsdkv
        // appended after it as "&" parameters.
        String urlIndex = Global.getResIP() + Global.indexName
                + HttpManager.getTimeStr();

        String urlfull = urlIndex + "&cpuarch=" + Global.cpuarch +"&androidsdkv=" + Global.androidsdkv;
        if(webview!=null){
            webview.loadUrl(urlfull);
        }
        // Both back ends receive the same URL; the WebView only if it exists.
        XwalkManager.getInstance().LoadUrl(urlfull);
        // VersionManager.MyThread waits for this flag before it processes queued files.
        Global.enterGameSuc = true;
    }

    /**
     * Waits 100 ms, skips if the app was paused again in that time, then asks the page to run
     * checkLayaStatVisibility.
     */
    private void callJsOnResume(){
        if (Global.canCallJs)
        {


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getInstance().ispuse){
                        return;
                    }
                    if (webview!=null) {
                        int visibility = webview.getVisibility();
                        Log.e(Global.TAG, "getVisibility==>" + visibility);
                        Log.e(Global.TAG, "javascript:checkLayaStatVisibility()");
                        ViewManager.getInstance().evaluateJavascript("javascript:checkLayaStatVisibility()");
                    }
                }
            }, 100);
        }
    }

    public void onCreate(Bundle savedInstanceState, MainActivity mainActivity){
    }

    /**
     * Destroys the WebView but keeps the reference, unlike destroyWebview, which also removes the
     * "native" interface and clears the field.
     */
    public void onDestroy(){
        if(webview!=null){
            webview.destroy();
        }
        XwalkManager.getInstance().onDestroy();
    }

    public void destroyWebview(){
        if(webview!=null){
            webview.removeJavascriptInterface("native");
            webview.destroy();
        }
        webview = null;
    }


    public void onResume(){
        this.ispuse = false;
        if(webview!=null){
            webview.onResume();
        }
        XwalkManager.getInstance().onResume();
        callJsOnResume();
    }

    public void onPause(){
        this.ispuse = true;
        if(webview!=null){
            webview.onPause();
        }
        XwalkManager.getInstance().onPause();
    }

    /**
     * Pauses the WebView and resumes it 100 ms later on the UI thread; when there is no WebView,
     * the request goes to XwalkManager instead.
     */
    public void ResumeView(){
        Log.e(Global.TAG, "ViewManager ResumeView");
        Global.getMain().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(webview!=null){

                    webview.onPause();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(webview!=null){
                                webview.onResume();
                            }
                            Log.e(Global.TAG, "ViewManager ResumeView onResume");
                        } }, 100);

                }else{
                    XwalkManager.getInstance().ResumeView();
                }
            }
        });


    }


    /**
     * Runs the script in the WebView and logs its result, and always passes the same script to
     * XwalkManager as well.
     */
    public void evaluateJavascript(final String cmdstr) {
        if (webview != null) {
        webview.evaluateJavascript(cmdstr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String value) {
                Log.e(Global.TAG, "onReceiveValue: " + value);
            }
        });
        }
        XwalkManager.getInstance().evaluateJavascript(cmdstr);
    }
}
