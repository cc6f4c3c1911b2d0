/*
 * Stands for the Crosswalk runtime's view of a resource request the page makes: the same getters
 * as the system WebView's WebResourceRequest.
 */
package org.xwalk.core;

import android.net.Uri;

import java.util.Map;

public interface XWalkWebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
