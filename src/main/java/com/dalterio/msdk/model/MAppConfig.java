/*
 * Reads the app's asset ini file, validates its required keys, stores the values in SdkConfig and
 * returns them as an AppBean. It returns null when the file can't be loaded or a required key is
 * empty. The channel ID comes first from HumeSDK and falls back to the ini's md_id only when that
 * is empty. Every check runs before any SdkConfig setter, so a failed check leaves SdkConfig
 * untouched by this call. On success, SdkConfig and the returned bean hold the same app, channel
 * and version values.
 */
package com.dalterio.msdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.utils.PropertiesUtils;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.model.constant.MsdkConstant;

import java.util.Properties;

public class
MAppConfig {

    /**
     * app配置文件名，包含了这些参数：appId、md_id、cch_id
     */
    private static String CONFIG_FILE_NAME = "sjoys_app.ini";


    /**
     * 初始化配置
     * 若配置不完整，会进行提示
     *
     * @param mContext 上下文对象
     * @return
     */
    public static AppBean initConfig(Context mContext) {
        // The bean is filled only at the end, after every check has passed.
        AppBean appBean = new AppBean();
        // 读取配置文件，若读取失败，返回
        Properties config = PropertiesUtils.loadAssetProperties(mContext, CONFIG_FILE_NAME);
        // A missing or unreadable file is only logged. The key checks below, by contrast, show a
        // toast to the user.
        if (config == null) {
            Log.w("RS_M", "sjoys_app.ini params read exception, appBean is null.");
            return null;
        }
        String app_id = config.getProperty("app_id");
        String cch_id = config.getProperty("cch_id");
        // The channel read through HumeSDK wins over the ini. When it is non-empty, any md_id in
        // the ini is ignored.
        String md_id = HumeSDK.getChannel(mContext);
        System.out.println("GameSdk channel:"+md_id);
        if (TextUtils.isEmpty(md_id)) {
            md_id = config.getProperty("md_id");
        }
        String debug = config.getProperty("debug");
        String sdk_version = config.getProperty("sdkversion");
        String toutiao_appname = config.getProperty("toutiao_appname");
        String toutiao_aid = config.getProperty("toutiao_aid");
        String sdk_floatwindow_lacation = config.getProperty("sdk_floatwindow_lacation");
        String requestPermissions = config.getProperty("requestPermissions");
        String autoRegisterVisitor = config.getProperty("autoRegisterVisitor");
        String visitor_login = config.getProperty("visitor_login");

        // Checks run in the order app_id, cch_id, md_id, sdkversion. The first empty one shows a
        // toast naming that key and ends the method with null.
        if (TextUtils.isEmpty(app_id)) {
            ToastUtils2.show(mContext, "please check assets/sjoys_app.ini，app_id is null!");
            return null;
        }
        if (TextUtils.isEmpty(cch_id)) {
            ToastUtils2.show(mContext, "please cheak assets/sjoys_app.ini，cch_id  is null!");
            return null;
        }

        if (TextUtils.isEmpty(md_id)) {
            ToastUtils2.show(mContext, "please cheak assets/sjoys_app.ini，md_id  is null!");
            return null;
        }

        if (TextUtils.isEmpty(sdk_version)) {
            ToastUtils2.show(mContext, "please cheak assets/sjoys_app.ini，sdkVersion is null!");
            return null;
        }

        // An absent debug becomes "0". The match against MsdkConstant.SDK_VERSION_NAME runs only
        // when debug is present in the file.
        if (TextUtils.isEmpty(debug)) {
            debug = "0";
        } else {
            //检验sdk版本
            if (!MsdkConstant.SDK_VERSION_NAME.equals(sdk_version)) {
                ToastUtils2.show(mContext, "please cheak assets/sjoys_app.ini，sdkversion is illegal!");
                return null;
            }
        }
        // An absent optional key gets its default, whatever debug and the other keys hold.
        if (TextUtils.isEmpty(sdk_floatwindow_lacation)) {
            sdk_floatwindow_lacation = "0";
        }
        if (TextUtils.isEmpty(requestPermissions)) {
            requestPermissions = "0";
        }
        if (TextUtils.isEmpty(autoRegisterVisitor)) {
            autoRegisterVisitor = "0";
        }
        if (TextUtils.isEmpty(visitor_login)) {
            visitor_login = "1";
        }
        // Storing starts only after every check has passed. The version must be written before the
        // tag below, because the tag reads it back from SdkConfig.
        SdkConfig.setAppId(mContext, app_id);
        SdkConfig.setCchId(mContext, cch_id);
        SdkConfig.setMdId(mContext, md_id);
        SdkConfig.setSdkVersion(mContext, sdk_version);
        SdkConfig.setToutiaoAid(mContext, toutiao_aid);
        SdkConfig.setToutiaoAppName(mContext, toutiao_appname);
        SdkConfig.setFloatWindowLocation(mContext, sdk_floatwindow_lacation);
        SdkConfig.setRequestPermissions(mContext, requestPermissions);
        SdkConfig.setVisitorLogin(mContext, visitor_login);
        // The tag suffix is chosen from autoRegisterVisitor: "0" gives _A, "1" gives _B, and
        // anything else gives _C. For example, sdkversion 5.8.0 with autoRegisterVisitor "1"
        // stores "android_5.8.0_B".
        if (autoRegisterVisitor.equals("0")) {
            SdkConfig.setSdkVersionTag(mContext, String.format("android_%s", SdkConfig.getSdkVersion(mContext)) + "_A");
        } else if (autoRegisterVisitor.equals("1")) {
            SdkConfig.setSdkVersionTag(mContext, String.format("android_%s", SdkConfig.getSdkVersion(mContext)) + "_B");
        } else {
            SdkConfig.setSdkVersionTag(mContext, String.format("android_%s", SdkConfig.getSdkVersion(mContext)) + "_C");

        }
        SdkConfig.setAutoRegisterVisitor(mContext, autoRegisterVisitor);
        appBean.setApp_id(app_id);
        appBean.setCch_id(cch_id);
        appBean.setMd_id(md_id);
        appBean.setSdk_version(sdk_version);
        // Debug is on only for the exact string "1". Values such as "0", "true" or the default all
        // yield false.
        appBean.setDebug("1".equals(debug));
        appBean.setSdk_floatwindow_lacation(sdk_floatwindow_lacation);
        appBean.setRequestPermissions(requestPermissions);
        appBean.setAutoRegisterVisitor(autoRegisterVisitor);
        return appBean;
    }
}
