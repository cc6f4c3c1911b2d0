/*
 * Builds request parameter maps for the SDK's server calls and hands each one to HttpRequester
 * together with the caller's callback. Every method returns at once, and results arrive only
 * through RSHttpCallback. Each method fills a fresh HashMap, passes it through ParamsBuilder.build
 * with the context, then sends it. Login and order creation use sendAccountRequest, while the
 * other calls use sendRequest. Device ID, SDK version, access token, user name and encrypt key are
 * read from DeviceInfo and SdkConfig at call time, so each call sees whatever values were stored
 * before it.
 */
package com.dalterio.msdk.api;

import android.content.Context;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.utils.EncryptUtils;
import com.dalterio.msdk.model.constant.MsdkConstant;
import com.dalterio.open.common.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ServerApi
 * @PackageName: com.dalterio.msdk.api
 * @Description: Server接口请求封装
 */
public class ServerApi {

    /**
     * SDK协议查询
     */
    public static void fetchAgreement(Context mContext, RSHttpCallback callback) {
        // The map is empty, so the agreement query sends only what ParamsBuilder.build adds for
        // the context.
        HashMap<String, String> mParams = new HashMap<>();
        final String url = "https://api.game-sdk.example/sdk/v2/Agreement";
        com.dalterio.framework.http.HttpRequester.sendRequest(url, ParamsBuilder.build(mContext, mParams), callback);
    }

    /**
     * 渠道方SDK协议查询
     */
    public static void fetchChannelAgreement(Context mContext, RSHttpCallback callback) {
        // This uses the same empty parameter set as fetchAgreement but targets a different
        // endpoint.
        HashMap<String, String> mParams = new HashMap<>();
        final String url = "https://channel.game-sdk.example/common/Agreement";
        com.dalterio.framework.http.HttpRequester.sendRequest(url, ParamsBuilder.build(mContext, mParams), callback);
    }

    /**
     * 提交初始化接口
     */
    public static void submitInit(Context mContext, RSHttpCallback callback) {
        final String mInitUrl = "https://api.game-sdk.example/sdk/v1/Init/_do";
        // Init reports the device identifiers, the SDK version stored in SdkConfig, and the host
        // app's version name and code.
        HashMap<String, String> initParams = new HashMap<>();
        initParams.put("mac", com.dalterio.framework.device.DeviceInfo.getInstance().getMac(mContext)); //mac
        initParams.put("imei", com.dalterio.framework.device.DeviceInfo.getInstance().getImei(mContext)); //imei
        initParams.put("sdk_ver", SdkConfig.getSdkVersion(mContext)); //sdk版本
        initParams.put("app_ver", AppUtils.getAppVersionName(mContext)); //app版本
        // The version code is concatenated with an empty string because the map holds only
        // strings.
        initParams.put("app_vercode", AppUtils.getAppVersionCode(mContext) + ""); //app版本号
        initParams.put("device_id", com.dalterio.framework.device.DeviceInfo.getInstance().getDeviceId(mContext)); //设备id
        com.dalterio.framework.http.HttpRequester.sendRequest(mInitUrl, ParamsBuilder.build(mContext, initParams), callback);
    }

    /**
     * 登录验证接口
     * @param cch_login_data
     * @param callback
     */
    public static void submitLogin(Context mContext, String cch_login_data, RSHttpCallback callback) {
        final String mLoginUrl = ApiUrls.LOGIN_VERIFY;
        HashMap<String, String> mLoginParams = new HashMap<>();
        // cch_login_data is forwarded unchanged, and the device ID is sent alongside it.
        mLoginParams.put("cch_login_data", cch_login_data);
        mLoginParams.put("device_id", com.dalterio.framework.device.DeviceInfo.getInstance().getDeviceId(mContext));
        // Login goes through sendAccountRequest rather than sendRequest, as order creation does.
        com.dalterio.framework.http.HttpRequester.sendAccountRequest(mLoginUrl, ParamsBuilder.build(mContext, mLoginParams), callback);
    }

    /**
     * 创建订单获取支付签名接口
     *
     * @param mContext
     * @param mPayParams      发起支付携带的参数数据
     * @param cch_pay_data    渠道支付数据
     * @param callback
     */
    public static void submitPayOrder(Context mContext, HashMap<String, String> mPayParams, String cch_pay_data, RSHttpCallback callback) {
        final String url = ApiUrls.CREATE_ORDER;

        // Caller-facing keys from MsdkConstant are renamed to server field names. For example, the
        // value under PAY_SERVER_ID ("server_id") is sent as "sid". A key missing from mPayParams
        // becomes a null value here, because HashMap.get returns null.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("order_money", mPayParams.get(MsdkConstant.PAY_MONEY)); //价格
        mParams.put("app_order_no", mPayParams.get(MsdkConstant.PAY_ORDER_NO));//研发订单号
        mParams.put("app_subject", mPayParams.get(MsdkConstant.PAY_ORDER_NAME)); //游戏自定义产品简述
        mParams.put("app_ext", mPayParams.get(MsdkConstant.PAY_ORDER_EXTRA)); //游戏透传参数
        mParams.put("role_id", mPayParams.get(MsdkConstant.PAY_ROLE_ID)); //角色ID
        mParams.put("role_name", mPayParams.get(MsdkConstant.PAY_ROLE_NAME)); //角色名称
        mParams.put("role_level", mPayParams.get(MsdkConstant.PAY_ROLE_LEVEL)); //角色等级
        mParams.put("sid", mPayParams.get(MsdkConstant.PAY_SERVER_ID)); //服务器区ID
        mParams.put("sname", mPayParams.get(MsdkConstant.PAY_SERVER_NAME)); //服务器区名称
        // The token is read from SdkConfig at this moment, so an order sends whatever token is
        // stored when the call is made.
        mParams.put("access_token", SdkConfig.getAccessToken(mContext));
        mParams.put("cch_pay_data", cch_pay_data); //渠道支付数据
        mParams.put("sdk_ver", SdkConfig.getSdkVersion(mContext));
        // The OS field is always the constant from MsdkConstant, not a value supplied by the
        // caller.
        mParams.put("os", MsdkConstant.SDK_OS);
        mParams.put("device_id", com.dalterio.framework.device.DeviceInfo.getInstance().getDeviceId(mContext));
        mParams.put("app_ver", AppUtils.getAppVersionName(mContext)); //app版本
        com.dalterio.framework.http.HttpRequester.sendAccountRequest(url, ParamsBuilder.build(mContext, mParams), callback);
    }

    //角色信息提交-上报角色信息
    public static void submitRoleInfo(Context mContext, String serverID, String lastRoleName, RSHttpCallback callback) {
        //告诉服务器上次登录的游戏角色的名字
        final String url = ApiUrls.SUBMIT_ROLE_INFO;
        // Only the role name, the server ID and the device ID are sent here; unlike
        // submitPayOrder, no access token is included.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("role_name", lastRoleName); //角色名字
        mParams.put("sid", serverID); //服务器区ID
        mParams.put("device_id", com.dalterio.framework.device.DeviceInfo.getInstance().getDeviceId(mContext));
        com.dalterio.framework.http.HttpRequester.sendRequest(url, ParamsBuilder.build(mContext, mParams), callback);
    }

    public static void submitIdentity(Context mContext, String IDCard, String age, RSHttpCallback callback) {
        final String url = ApiUrls.SUBMIT_IDENTITY;
        HashMap<String, String> mParams = new HashMap<>();
        // The ID number, the age and the stored user name are packed into one JSON object, which
        // is encrypted as a whole and sent as the single field u_info.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id_confirm", IDCard);
            mJsonObject.put("age", age);
            mJsonObject.put("uname", SdkConfig.getUserName(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key comes from SdkConfig.getEncryptKey at call time, so the encrypted payload
        // depends on the value stored there.
        String u_info = EncryptUtils.encrypt(mJsonObject.toString(), SdkConfig.getEncryptKey(mContext));
        mParams.put("u_info", u_info);
        mParams.put("access_token", SdkConfig.getAccessToken(mContext));
        com.dalterio.framework.http.HttpRequester.sendRequest(url, ParamsBuilder.build(mContext, mParams), callback);
    }

}
