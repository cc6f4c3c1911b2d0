/*
 * Serves the game's resources to the Crosswalk view from local storage or the resource server
 * instead of leaving the fetch to the view. shouldInterceptLoadRequest passes POST, non-HTTP(S)
 * and URLs that WebHelp.FromMyRes rejects to the default handling, then maps the URL to a relative
 * name, reads it through ResManager, and falls back to OkHttpManager. Each name served either way
 * is pushed to VersionManager's queue. Load errors set the shared ViewManager.mainPageError flag,
 * and later finished loads then ask ViewManager to load its URL again.
 */
package com.teldevia.zssanguo.xwalk;

import android.net.Uri;
import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.managers.OkHttpManager;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.VersionManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.utils.WebHelp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class MyXWalkResourceClient extends XWalkResourceClient {


    public MyXWalkResourceClient(XWalkView view) {
        super(view);
    }

    //加载完成
    @Override
    public void onLoadFinished(XWalkView view, String url) {

        super.onLoadFinished(view, url);
        Log.e(Global.TAG, "MyXWalkResourceClient onLoadFinished");

        // The flag is set by onReceivedLoadError; while it stays true, every finished load calls
        // ViewManager's LoadUrl again.
        if (ViewManager.mainPageError)
        {
            ViewManager.getInstance().LoadUrl();
        }

    }




    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
        super.onReceivedLoadError(view, errorCode, description, failingUrl);
        ViewManager.mainPageError = true;

    }

    @Override
    public XWalkWebResourceResponse shouldInterceptLoadRequest(final XWalkView view, XWalkWebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();

        // Returning super's result hands the request back to the view's default handling.
        if(request.getMethod().equals("POST"))
        {
            return super.shouldInterceptLoadRequest(view, request);
        }

        if (!(scheme.equals("http") || scheme.equals("https")))
        {

            return super.shouldInterceptLoadRequest(view, request);
        }


        if (!WebHelp.FromMyRes(uri.toString())) {
            Log.d(Global.TAG, "shouldInterceptRequest===>" + uri.toString());
            return super.shouldInterceptLoadRequest(view, request);
        }
        else
        {
            String deal_name = WebHelp.DealResUrl(uri);
            // Names with a ".." segment, such as "img/../../x", are not served from local files.
            if (!isInsideResDir(deal_name)) {
                return super.shouldInterceptLoadRequest(view, request);
            }
            if (WebHelp.AskNew(deal_name)) {
                return super.shouldInterceptLoadRequest(view, request);
            }

            // A leading "/" is added before reading, so "img/a.png" is looked up as "/img/a.png".
            InputStream localStream = ResManager.ReadStream("/" + deal_name);
            if (localStream != null) {
                VersionManager.getInstance().pushFileNameToQueue(deal_name);
                // Every body is labelled text/html in UTF-8, whatever the file type.
                return createXWalkWebResourceResponse("text/html", "UTF-8", localStream);
            } else {
                //不从资源服务器下载
                if (WebHelp.UnOverrideUrlLoading(deal_name)) {
                    return super.shouldInterceptLoadRequest(view, request);
                }
                // A null or zero-length result from loadFile counts as nothing fetched.
                byte[] content = OkHttpManager.getInstance().loadFile(deal_name);
                if (content!=null&&content.length > 0) {
                    VersionManager.getInstance().pushFileNameToQueue(deal_name);
                    return createXWalkWebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(content));
                }
                else
                {
                    // An empty body is returned instead of deferring to the view, so the view does
                    // not fetch this resource itself.
                    return createXWalkWebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[0]));
				}
            }
        }

    }

    private static boolean isInsideResDir(String name) {
        if (name == null) {
            return false;
        }
        // Splits on both / and \, so "a\..\b" is rejected too; a null name is rejected above.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

}
