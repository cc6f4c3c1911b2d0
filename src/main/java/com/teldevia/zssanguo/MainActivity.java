/*
 * Hosts the game screen and drives its startup. onCreate registers the activity in Global,
 * measures memory, prepares ViewManager and the resource folder, and forces a full-screen window
 * that stays on. It then initializes ChannelSDK with the saved state. initWindow and InitEnd are
 * public and not called inside this class; the first builds the view and starts the version
 * thread, the second fetches remote config, loads the page and removes the placeholder image.
 * Lifecycle and result callbacks are forwarded to ChannelSDK, and some also go to ViewManager and
 * RecorderManager.
 */
package com.teldevia.zssanguo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldevia.zssanguo.channel.ChannelSDK;
import com.teldevia.zssanguo.managers.HttpManager;
import com.teldevia.zssanguo.managers.RecorderManager;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.VersionManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.utils.AndroidBug5497Workaround;
import com.teldevia.zssanguo.utils.GDUtils;
import com.teldevia.zssanguo.utils.WebHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedIns) {
        super.onCreate(savedIns);

        // Must be stored before requestPermissions at the end of onCreate, because
        // allowPermissBack passes this field to ChannelSDK.InitSDK.
        savedInstanceState = savedIns;
        // Registered first, so later code that reaches the activity through Global.getMain finds
        // this instance, as x5InitBack, askPara and deleteWait do.
        Global.setMain(this);
        // Sets Global.memIsBig, which later decides whether onTrimMemory does anything.
        Global.chechMem(); //检测内存
        WebHelp.CheckUseWebp();

        ViewManager.getInstance().onCreate(savedIns,this);

        ResManager.resPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString(); //资源存储路径

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//app保持常亮

        // Immersive mode is applied once now. The listener below reapplies it on every system UI
        // visibility change, so the bars are hidden again after the user reveals them.
        setHideVirtualKey();
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey();
            }
        });

        // Leads only to ChannelSDK.InitSDK with the saved state; no permission is requested on
        // this path.
        requestPermissions();
    }

    public void initWindow(){
        x5InitBack();

    }

    /**
     * The view is built before VersionManager starts its thread.
     */
    private void x5InitBack(){
        ViewManager.getInstance().InitView(Global.getMain());
        VersionManager.getInstance().StartThread();
    }

    private void askPara(){
        HttpManager http = new HttpManager();

        // Each attempt requests Global.configFile with HttpManager.getTimeStr() appended.
        http.get(Global.configFile+ HttpManager.getTimeStr(), new HttpManager.MassLoaderCallback() {
            @Override
            public void onLoaded(String json) {
                // A null body or one shorter than 10 characters triggers an immediate new request.
                // This code has no delay or limit, so it repeats until a long enough body arrives.
                if(json == null || json.length() < 10) {
                    Log.e(Global.TAG, "请求配置文件失败，重新请求！");
                    askPara();
                    return;
                }
                Log.e(Global.TAG, "请求配置文件===>" + json);

                Global.saveResIP(json);
                // runOnUiThread runs the view work on the UI thread, and runs it at once if the
                // callback is already on that thread.
                Global.getMain().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewManager.getInstance().LoadUrl(); //loadurl
                        // The Handler is created on the UI thread, so deleteWait also runs there,
                        // 1500 ms after LoadUrl is called.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run(){
                                deleteWait(); //隐藏图片控件
                            }
                        }, 1500); //延迟1.5秒执行
                    }});
            }
        });
    }

    public void InitEnd(){
        askPara();
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Looks up the placeholder by resource name, trying xwalkimage before webimage, and detaches
     * the first one found from its parent. Once removed, it is no longer in the view hierarchy, so
     * a repeat call finds nothing and returns.
     */
    public void deleteWait(){
        ImageView iv = Global.getMain().findViewById(UIManager.getID(this, "xwalkimage"));
        if(iv == null) {
            iv = Global.getMain().findViewById(UIManager.getID(this, "webimage"));
        }
        if(iv == null) {
            return;
        }
        ViewGroup p = (ViewGroup)iv.getParent();
        p.removeView(iv);
    }

    /**
     * Acts only when chechMem has marked the device as small and the page has allowed JavaScript
     * calls. The level and available memory are sent to the page's gaoDaMomeryWaring. For example,
     * level 15 with 800 available produces the argument '{"level":15,"availMem":800}'. The JSON
     * holds only numbers and double quotes, so it fits inside the single-quoted literal.
     */
    @Override
    public void onTrimMemory(int level) { //内存变化
        long mem = GDUtils.CanUseMem();
        Log.e("MemoryInfoTest", " onTrimMemory ... level:"+level+","+mem);

        if(Global.memIsBig){
            Log.e("MemoryInfoTest", " onTrimMemory 高端机不处理");
            return;
        }

        if(Global.canCallJs) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("level", level);
                jo.put("availMem", mem);
                String json = "javascript:gaoDaMomeryWaring('" + jo.toString() + "')";

                Log.e(Global.TAG, json);
                ViewManager.getInstance().evaluateJavascript(json);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Below API 19 the preset value 1799 is applied unchanged. From API 19 on, the flag set adds
     * SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which that level introduced.
     */
    public void setHideVirtualKey(){
        final Window window = this.getWindow();
        int v = 1799;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(v);
    }

    private static final int REQ_CODE_PHONE_EXT = 9231;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecorderManager.getInstance().onRequestPermissionsResult( requestCode, permissions, grantResults);
        ChannelSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    private void requestPermissions(){
        allowPermissBack();

    }

    private Bundle savedInstanceState;
    /**
     * Reads the Bundle stored in onCreate, which is null on a fresh launch.
     */
    private void allowPermissBack(){
        ChannelSDK.getInstance().InitSDK(savedInstanceState);
    }

    /**
     * ChannelSDK receives every lifecycle step. ViewManager receives only create, resume, pause
     * and destroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ChannelSDK.getInstance().onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        ChannelSDK.getInstance().onResume();
        ViewManager.getInstance().onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        ChannelSDK.getInstance().onPause();
        ViewManager.getInstance().onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        ChannelSDK.getInstance().onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelSDK.getInstance().onRestart();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ChannelSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
    /**
     * ChannelSDK and ViewManager are released before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        Log.d(Global.TAG,"MainActivity 销毁");

        ChannelSDK.getInstance().onDestroy();
        ViewManager.getInstance().onDestroy();

        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSDK.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelSDK.getInstance().onSaveInstanceState(outState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelSDK.getInstance().onConfigurationChanged(newConfig);
    }
    /**
     * super.onBackPressed is not called, so the activity does not finish by default here;
     * ChannelSDK alone decides what back does.
     */
    @Override
    public void onBackPressed() {
        ChannelSDK.getInstance().onBackPressed();
    }

}
