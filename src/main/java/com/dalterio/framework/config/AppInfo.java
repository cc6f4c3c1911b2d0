/*
 * The Toutiao reporting identity as MAppConfig stored it from the ini: the app id (toutiao_aid),
 * the app name (toutiao_appname) and the channel (md_id).
 */
package com.dalterio.framework.config;

import android.content.Context;

public class AppInfo {

    public static String getAppId(Context context) {
        return SdkConfig.getToutiaoAid(context);
    }

    public static String getAppName(Context context) {
        return SdkConfig.getToutiaoAppName(context);
    }

    public static String getChannel(Context context) {
        return SdkConfig.getMdId(context);
    }
}
