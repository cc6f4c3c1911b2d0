/*
 * The request handed on for an .mp4 that is only in the app's assets: the original request, with
 * its URL pointing at that asset.
 */
package com.teldevia.zssanguo.utils;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

public class WebResourceRequestMp4 implements WebResourceRequest {

    private final WebResourceRequest request;
    private final Uri url;

    public WebResourceRequestMp4(WebResourceRequest request, String name) {
        this.request = request;
        this.url = Uri.parse("file:///android_asset/" + name);
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
