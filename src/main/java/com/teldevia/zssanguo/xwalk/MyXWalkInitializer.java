/*
 * Drives Crosswalk runtime setup for the main activity: Start begins asynchronous initialization
 * and shows the walk_layout screen, and the listener callbacks react to the outcome. If
 * initialization fails, an XWalkUpdater is created and asked to fetch the runtime; when that
 * update completes, initAsync runs again on the same initializer. On success the xwalkview is
 * looked up from the layout and kept in mXWalkView. Start must run before an update completes,
 * since onXWalkUpdateCompleted uses the initializer it creates.
 */
package com.teldevia.zssanguo.xwalk;

import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.UIManager;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkUpdater;
import org.xwalk.core.XWalkView;

public class MyXWalkInitializer implements XWalkInitializer.XWalkInitListener,XWalkUpdater.XWalkBackgroundUpdateListener{


    XWalkInitializer mXWalkInitializer;
    XWalkUpdater mXWalkUpdater;


    XWalkView mXWalkView;

    public void Start()
    {
        // The lowercased architecture is only written to the log.
        String arch = System.getProperty("os.arch");
        arch = arch.toLowerCase();
        Log.d(Global.TAG, "Start==>" + arch);
        mXWalkInitializer = new XWalkInitializer(this, Global.getMain());
        mXWalkInitializer.initAsync();
        // onXWalkInitCompleted looks up xwalkview in this layout, so the layout must contain a
        // view with that ID.
        Global.getMain().setContentView(UIManager.getLayout(Global.getMain(),"walk_layout"));

    }

    @Override
    public void onXWalkInitStarted() {
        Log.d(Global.TAG, "onXWalkInitStarted");

    }


    @Override
    public void onXWalkInitCancelled() {
        Log.d(Global.TAG, "onXWalkInitCancelled");


    }

    @Override
    public void onXWalkInitFailed() {
        Log.d(Global.TAG, "onXWalkInitFailed");
        // One updater is reused across repeated failures instead of a new one each time.
        if (mXWalkUpdater == null) {
            mXWalkUpdater = new XWalkUpdater(this, Global.getMain());
        }

        mXWalkUpdater.updateXWalkRuntime();
    }

    @Override
    public void onXWalkInitCompleted() {
        Log.d(Global.TAG, "onXWalkInitCompleted");
        mXWalkView = Global.getMain().findViewById(UIManager.getID(Global.getMain(), "xwalkview"));


    }

    @Override
    public void onXWalkUpdateStarted() {
        Log.d(Global.TAG, "onXWalkUpdateStarted");

    }

    @Override
    public void onXWalkUpdateProgress(int percentage) {
        Log.d(Global.TAG, "XWalkUpdate progress: " + percentage);//完成百分比

    }

    @Override
    public void onXWalkUpdateCancelled() {
        Log.d(Global.TAG, "onXWalkUpdateCancelled");

    }

    @Override
    public void onXWalkUpdateFailed() {
        Log.d(Global.TAG, "onXWalkUpdateFailed");

    }

    @Override
    public void onXWalkUpdateCompleted() {
        Log.d(Global.TAG, "onXWalkUpdateCompleted");
        mXWalkInitializer.initAsync();
    }


}
