/*
 * Serves game resources from local storage or bundled assets instead of the network, and reloads
 * the main page after a main-frame load error. shouldInterceptRequest passes POST requests,
 * non-HTTP schemes, URLs that WebHelp does not claim, and paths that AskNew marks as needing a
 * fresh copy straight to the default loader. For everything else it tries ResManager (SD card
 * first, then assets) and then OkHttpManager. Each file served locally or downloaded is pushed to
 * VersionManager's queue. onReceivedError and onPageFinished share the static
 * ViewManager.mainPageError flag.
 */
package com.teldevia.zssanguo.javascript;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.managers.OkHttpManager;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.VersionManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.utils.FileUtils;
import com.teldevia.zssanguo.utils.WebHelp;
import com.teldevia.zssanguo.utils.WebResourceRequestMp4;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 相关事件监听
 */

public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is loaded in this same WebView, and returning true stops the system
        // from handling the URL itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.e(Global.TAG, "MyWebViewClient onPageFinished");
        // The flag is set by onReceivedError, so a finished page that had a main-frame error
        // triggers a fresh LoadUrl.
        if (ViewManager.mainPageError) {
            ViewManager.getInstance().LoadUrl();
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Only main-frame failures set the flag, so a failed image or script inside a loaded page
        // does not cause a reload.
        if (request.isForMainFrame()) {
            ViewManager.mainPageError = true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri requestUrl = request.getUrl();
        String scheme = requestUrl.getScheme();
        // WebResourceRequest exposes no request body, so POST requests always go to the network
        // untouched.
        if (request.getMethod().equals("POST")) {
            return super.shouldInterceptRequest(view, request);
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            if (!WebHelp.FromMyRes(requestUrl.toString())) {
                Log.d(Global.TAG, "shouldInterceptRequest===>" + requestUrl.toString());
                return super.shouldInterceptRequest(view, request);
            }
            // The resulting relative path is later passed to ReadStream with a leading "/", which
            // appends it to resPath or strips it again for the asset name.
            String urlStr = WebHelp.DealResUrl(requestUrl);
            if (WebHelp.AskNew(urlStr)) {
                return super.shouldInterceptRequest(view, request);
            } else {
                //先读sd卡，再读内置资源
                InputStream localStream = ResManager.ReadStream("/" + urlStr);
                if (localStream != null) {
                    // For mp4 files the opened stream is only a check and is closed at once. A
                    // copy on the SD card is loaded normally, and an asset-only copy is loaded
                    // through a WebResourceRequestMp4 wrapper carrying the path.
                    if (WebHelp.IsMp4(urlStr)) {
                        try {
                            localStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (FileUtils.isFileExist(ResManager.resPath + "/" + urlStr)) {//sd卡
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            VersionManager.getInstance().pushFileNameToQueue(urlStr);
                            return super.shouldInterceptRequest(view, new WebResourceRequestMp4(request, urlStr));
                        }
                    } else {
                        VersionManager.getInstance().pushFileNameToQueue(urlStr);
                        // Non-mp4 files found locally are queued in VersionManager and streamed
                        // directly with a fixed MIME type and charset.
                        return new WebResourceResponse("text/html", "UTF-8", localStream);
                    }
                } else {//网络加载
                    // Nothing exists locally. Paths for which UnOverrideUrlLoading is true use the
                    // default loader, and all others are fetched with OkHttpManager.loadFile on
                    // this WebView thread.
                    if (WebHelp.UnOverrideUrlLoading(urlStr)) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    byte[] content = OkHttpManager.getInstance().loadFile(urlStr);
                    if (content != null && content.length > 0) {
                        VersionManager.getInstance().pushFileNameToQueue(urlStr);
                        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(content));
                    } else {
                        // A null or empty download returns an empty body instead of falling back
                        // to the default loader, and the path is not queued.
                        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[0]));
                    }
                }
            }
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }


}
