/*
 * The SDK's configuration as MAppConfig read it from the ini, and what the server gave at init and
 * login (encrypt key, access token, user name). Values live in SdkPreferences' file under their
 * own names, so they outlast the process.
 */
package com.dalterio.framework.config;

import android.content.Context;

/**
 * Every getter returns "" for a key never set, because SdkPreferences.get passes "" as the
 * default. SharedPreferences treats putString with null as a remove, so setAppId(context, null)
 * followed by getAppId gives "".
 */
public class SdkConfig {

    /**
     * app_id goes into every request's parameters through ParamsBuilder. It is not the id
     * AppInfo.getAppId returns, which comes from toutiao_aid.
     */
    public static String getAppId(Context context) { return SdkPreferences.get(context, "app_id"); }
    /**
     * apply() writes to disk in the background but updates the in-memory copy at once, so a get
     * right after a set already sees the new value.
     */
    public static void setAppId(Context context, String value) { SdkPreferences.set(context, "app_id", value); }

    public static String getCchId(Context context) { return SdkPreferences.get(context, "cch_id"); }
    public static void setCchId(Context context, String value) { SdkPreferences.set(context, "cch_id", value); }

    /**
     * md_id is sent with each request and also serves as AppInfo's channel, so changing it affects
     * both.
     */
    public static String getMdId(Context context) { return SdkPreferences.get(context, "md_id"); }
    public static void setMdId(Context context, String value) { SdkPreferences.set(context, "md_id", value); }

    /**
     * ParamsBuilder uses this only when a call's own parameters carry no sdk_ver.
     */
    public static String getSdkVersion(Context context) { return SdkPreferences.get(context, "sdk_version"); }
    public static void setSdkVersion(Context context, String value) { SdkPreferences.set(context, "sdk_version", value); }

    public static void setSdkVersionTag(Context context, String value) { SdkPreferences.set(context, "sdk_version_tag", value); }

    /**
     * Keys here share one file with SdkPreferences' own keys (app_key, saved_account, device_id),
     * so a new key must not reuse one of those names.
     */
    public static String getToutiaoAid(Context context) { return SdkPreferences.get(context, "toutiao_aid"); }
    public static void setToutiaoAid(Context context, String value) { SdkPreferences.set(context, "toutiao_aid", value); }

    public static String getToutiaoAppName(Context context) { return SdkPreferences.get(context, "toutiao_appname"); }
    public static void setToutiaoAppName(Context context, String value) { SdkPreferences.set(context, "toutiao_appname", value); }

    public static void setFloatWindowLocation(Context context, String value) { SdkPreferences.set(context, "floatwindow_location", value); }

    public static void setRequestPermissions(Context context, String value) { SdkPreferences.set(context, "request_permissions", value); }

    public static void setVisitorLogin(Context context, String value) { SdkPreferences.set(context, "visitor_login", value); }

    public static void setAutoRegisterVisitor(Context context, String value) { SdkPreferences.set(context, "auto_register_visitor", value); }

    public static String getEncryptKey(Context context) { return SdkPreferences.get(context, "encrypt_key"); }
    public static void setEncryptKey(Context context, String value) { SdkPreferences.set(context, "encrypt_key", value); }

    /**
     * LoginManager.completeLogin sets this and user_name from the verify reply's token and uname.
     */
    public static String getAccessToken(Context context) { return SdkPreferences.get(context, "access_token"); }
    public static void setAccessToken(Context context, String value) { SdkPreferences.set(context, "access_token", value); }

    public static String getUserName(Context context) { return SdkPreferences.get(context, "user_name"); }
    public static void setUserName(Context context, String value) { SdkPreferences.set(context, "user_name", value); }
}
