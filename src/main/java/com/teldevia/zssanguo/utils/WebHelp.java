/*
 * Rules for the page's resource requests: which URLs lie under the resource address, the name a
 * resource is stored under, which must always come fresh and which the WebView streams itself.
 * REQUEST_SPEED and RESPONSE_SPEED are the download timeouts in seconds, which the config text
 * may set.
 */
package com.teldevia.zssanguo.utils;

import android.net.Uri;
import android.os.Build;

import com.teldevia.zssanguo.Global;

public class WebHelp {

    public static int REQUEST_SPEED = 10;
    public static int RESPONSE_SPEED = 10;
    public static boolean useWebp = false;

    /**
     * WebP with transparency decodes from API 18 on.
     */
    public static void CheckUseWebp() {
        useWebp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean FromMyRes(String url) {
        String resIP = Global.getResIP();
        return resIP != null && url.startsWith(resIP);
    }

    /**
     * "http://host/res/img/a.png?v=1" under "http://host/res/" gives "img/a.png".
     */
    public static String DealResUrl(Uri uri) {
        String url = uri.buildUpon().clearQuery().fragment(null).build().toString();
        return url.substring(Global.getResIP().length());
    }

    public static boolean AskNew(String name) {
        return name.equals(Global.indexName);
    }

    public static boolean IsMp4(String name) {
        return name.toLowerCase().endsWith(".mp4");
    }

    public static boolean UnOverrideUrlLoading(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".mp3") || lower.endsWith(".ogg")
                || lower.endsWith(".wav") || lower.endsWith(".m4a");
    }
}
