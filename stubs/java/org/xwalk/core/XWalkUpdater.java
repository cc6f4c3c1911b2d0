/*
 * Stands for the Crosswalk runtime's updater, which downloads the runtime in the background. The
 * stand-in renders with the system WebView, so there is nothing to download: an update starts and
 * completes at once.
 */
package org.xwalk.core;

import android.app.Activity;

public class XWalkUpdater {

    public interface XWalkBackgroundUpdateListener {
        void onXWalkUpdateStarted();

        void onXWalkUpdateProgress(int percentage);

        void onXWalkUpdateCancelled();

        void onXWalkUpdateFailed();

        void onXWalkUpdateCompleted();
    }

    private final XWalkBackgroundUpdateListener listener;

    public XWalkUpdater(XWalkBackgroundUpdateListener listener, Activity activity) {
        this.listener = listener;
    }

    public void updateXWalkRuntime() {
        listener.onXWalkUpdateStarted();
        listener.onXWalkUpdateCompleted();
    }
}
