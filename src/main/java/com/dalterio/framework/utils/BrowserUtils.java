/*
 * Opens a web address in the device's browser.
 */
package com.dalterio.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Reached when no app can open the address or starting it fails. The user then sees
            // the address itself in a toast.
            ToastUtils2.show(activity, url);
        }
    }
}
