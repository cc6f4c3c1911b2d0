/*
 * Lazily created singleton that swaps the app's web view for a Crosswalk XWalkView and configures
 * it. CallXwalk posts InitXwalk to the UI thread, which destroys the previous webview through
 * ViewManager, builds an XWalkActivityDelegate whose runtime APK URL depends on the CPU
 * architecture, shows walk_layout and resumes the delegate. When the delegate reports ready,
 * completeCommand calls onXWalkReady, which finds xwalkview, installs the bridge and both clients,
 * applies settings and asks ViewManager to load the page; cancelling exits the process. The other
 * view methods act only once walkview is set.
 */
package com.teldevia.zssanguo.xwalk;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.UIManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.utils.CPUArchitecture;

import org.xwalk.core.XWalkActivityDelegate;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class XwalkManager {


    private static XwalkManager inst;
    public static XwalkManager getInstance() {
        if (null == inst) {
            inst = new XwalkManager();
        }
        return inst;
    }

    private XWalkView walkview;
    XWalkActivityDelegate mActivityDelegate;


    public void CallXwalk()
    {

        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XwalkManager.getInstance().InitXwalk();
            }
        });

    }

    private void InitXwalk(){
        ViewManager.getInstance().destroyWebview();
        mActivityDelegate = new XWalkActivityDelegate(Global.getMain(),cancelCommand, completeCommand);
        // Defaults to arm; only when checkIfCPUx86 is true is the runtime ABI read, and an ABI
        // containing "x86", for example "x86_64", maps to x86 while anything else maps back to
        // arm.
        String arch = "arm";
        if(CPUArchitecture.checkIfCPUx86()) {
            arch = CPUArchitecture.getRuntimeAbi();
            if(arch.contains("x86"))
            {
                arch = "x86";
            }
            else
            {
                arch = "arm";
            }
        }

        // With a base of R/ from getResIP and an x86 device the URL is
        // R/so/x86/XWalkRuntimeLib.apk, so the base must end with a slash.
        String url = Global.getResIP() + "so/" + arch + "/XWalkRuntimeLib.apk";
        mActivityDelegate.setXWalkApkUrl(url);
        Log.d(Global.TAG, "InitXwalk: "+url);
        Global.getMain().setContentView(UIManager.getLayout(Global.getMain(),"walk_layout"));

        // The delegate's onResume is called right after it is created rather than waiting for the
        // next activity resume.
        onResume();

    }


    public void ResumeView()
    {
        if(walkview != null) {
            walkview.onHide();
            // The view is hidden, then shown again 100 ms later through a Handler bound to the
            // calling thread's Looper, so the caller needs a thread with a Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    walkview.onShow();
                }
            }, 100);
        }
    }


    Runnable cancelCommand = new Runnable() {
        @Override
        public void run() {
            Log.d(Global.TAG, "cancelCommand");
            // Cancelling the runtime setup ends the whole process with status 0.
            System.exit(0);
        }
    };
    Runnable completeCommand = new Runnable() {
        @Override
        public void run() {
            Log.d(Global.TAG, "completeCommand onXWalkReady");
            XwalkManager.getInstance().onXWalkReady();
        }
    };




    public void onResume() {
        if(mActivityDelegate != null) {
            mActivityDelegate.onResume();
        }
    }
    public void onPause(){
    }

    public void onDestroy() {

        if (walkview != null) {
            walkview.onDestroy();
        }

    }

    public void clearCache() {
        if (walkview != null) {
            walkview.clearCache(true);
        }
    }


    //访问URL
    public void LoadUrl(String url) {
        if (walkview != null) {
            walkview.load(url, null);
        }
    }

    private void onXWalkReady()
    {

        walkview = Global.getMain().findViewById(UIManager.getID(Global.getMain(),"xwalkview"));

        // Clears cached resources, including disk files because of true, before any page is
        // loaded.
        walkview.clearCache(true);

        WalkJavaScriptInterface wjsi = new WalkJavaScriptInterface();
        // The page reaches the WalkJavaScriptInterface methods through the object named native.
        walkview.addJavascriptInterface(wjsi, "native");

        MyXWalkUIClient xwalkUIclient = new MyXWalkUIClient(walkview);
        walkview.setUIClient(xwalkUIclient);

        MyXWalkResourceClient resourceClient = new MyXWalkResourceClient(walkview);
        walkview.setResourceClient(resourceClient);

        //设置webview背景透明
        walkview.setBackgroundColor(Color.TRANSPARENT);
        XWalkSettings settings = walkview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // Media may start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);

        ViewManager.getInstance().LoadUrl();
    }



    public void evaluateJavascript(String cmd)
    {
        if (walkview != null) {
            // The script's result is only logged; callers receive nothing back.
            walkview.evaluateJavascript(cmd,new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.e(Global.TAG, "onReceiveValue: "+  value);
                }
            } );
        }
    }
}
