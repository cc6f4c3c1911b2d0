/*
 * Stands for the Crosswalk runtime's initializer. The stand-in renders with the system WebView,
 * which is always there: initAsync reports the start at once and the completion from the main
 * looper, after the caller's current work (such as setting the layout that holds the view).
 */
package org.xwalk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {

    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;

    public XWalkInitializer(XWalkInitListener listener, Activity activity) {
        this.listener = listener;
    }

    public void initAsync() {
        listener.onXWalkInitStarted();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onXWalkInitCompleted();
            }
        });
    }
}
