/*
 * Stands for the Crosswalk runtime's helper that makes sure the runtime is there before the app
 * uses it, downloading it from the given address if needed. The stand-in renders with the system
 * WebView, which is always there, so the first resume runs the completion.
 */
package org.xwalk.core;

import android.app.Activity;

public class XWalkActivityDelegate {

    private final Runnable completeCommand;
    private String apkUrl;
    private boolean ready;

    public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
        this.completeCommand = completeCommand;
    }

    public void setXWalkApkUrl(String url) {
        apkUrl = url;
    }

    public void onResume() {
        if (!ready) {
            ready = true;
            completeCommand.run();
        }
    }
}
