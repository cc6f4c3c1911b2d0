/*
 * Stands for the Crosswalk runtime's page view, a renderer that is not served: it renders with a
 * system WebView filling it. Loads, scripts, the page's bridge objects, the cache and the
 * show/hide/destroy steps go to that WebView, and its requests, finished loads and load errors go
 * to the XWalkResourceClient set on this view.
 */
package org.xwalk.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {

    private final WebView web;
    private final XWalkSettings settings;
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new WebView(context);
        web.setWebViewClient(new Client());
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new XWalkSettings(web.getSettings());
    }

    /**
     * Loads url, or content in place of it when content is given.
     */
    public void load(String url, String content) {
        if (content == null) {
            web.loadUrl(url);
        } else {
            web.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public String getUrl() {
        return web.getUrl();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        web.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public XWalkResourceClient getResourceClient() {
        return resourceClient;
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public void onShow() {
        web.onResume();
    }

    public void onHide() {
        web.onPause();
    }

    public void onDestroy() {
        web.destroy();
    }

    private class Client extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
            if (resourceClient == null) {
                return null;
            }
            XWalkWebResourceResponse response = resourceClient.shouldInterceptLoadRequest(XWalkView.this,
                    new XWalkWebResourceRequest() {
                        public Uri getUrl() { return request.getUrl(); }
                        public boolean isForMainFrame() { return request.isForMainFrame(); }
                        public boolean isRedirect() { return request.isRedirect(); }
                        public boolean hasGesture() { return request.hasGesture(); }
                        public String getMethod() { return request.getMethod(); }
                        public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
                    });
            return response == null ? null
                    : new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (resourceClient != null) {
                resourceClient.onLoadFinished(XWalkView.this, url);
            }
        }

        /**
         * The WebView reports a failed page load here (a failed request of the main frame).
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (resourceClient != null) {
                resourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
            }
        }
    }
}
