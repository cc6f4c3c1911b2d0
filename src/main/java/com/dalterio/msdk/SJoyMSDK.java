/*
 * The SDK's joining class: the game calls it, and it creates and connects the SDK's parts
 * (MAppConfig, ServerApi, the login dialog, the pay dialog and order store, the Toutiao reporter)
 * and answers through the game's SJoyMsdkCallback. One instance serves the process.
 */
package com.dalterio.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkData;
import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.framework.config.UrlConfig;
import com.dalterio.framework.device.DeviceInfo;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.log.LogUtils;
import com.dalterio.framework.net.PayCallback;
import com.dalterio.framework.net.PayResult;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.pay.PayManager;
import com.dalterio.module.pay.PayMoneyDialog;
import com.dalterio.module.pay.PayOrderStore;
import com.dalterio.module.toutiao.ToutiaoReporter;
import com.dalterio.module.tracking.EventTracker;
import com.dalterio.module.tracking.TrackingEvents;
import com.dalterio.module.web.SdkWebDialog;
import com.dalterio.msdk.api.ServerApi;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.model.constant.MsdkConstant;
import com.dalterio.sdk.bean.PayOrder;

import java.util.HashMap;

import org.json.JSONObject;

public class SJoyMSDK {
    static final String TAG = "SJoyMSDK";

    private static SJoyMSDK instance;

    private Activity activity;
    private SJoyMsdkCallback callback;
    private AppBean appBean;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SJoyMSDK getInstance() {
        if (instance == null) {
            instance = new SJoyMSDK();
        }
        return instance;
    }

    /**
     * Keeps the app key, reads the ini and sends the init request. A missing or broken ini, or a
     * failed request, reports onInitFail on the main thread.
     */
    public void doInit(final Activity activity, String appKey, final SJoyMsdkCallback callback) {
        this.activity = activity;
        this.callback = callback;
        SdkPreferences.setAppKey(activity, appKey);
        appBean = MAppConfig.initConfig(activity);
        if (appBean == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitFail("sjoys_app.ini is missing or incomplete");
                }
            });
            return;
        }
        ServerApi.submitInit(activity, new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = parse(data);
                JSONObject notice = json.optJSONObject("notice");
                if (notice != null) {
                    SdkData.noticeText = notice.optString("text");
                    SdkData.noticeUrl = notice.optString("url");
                }
                SdkConfig.setEncryptKey(activity, json.optString("encrypt_key"));
                fetchAgreement(activity);
                if (!TextUtils.isEmpty(SdkConfig.getToutiaoAid(activity))) {
                    ToutiaoReporter.getInstance(activity).init();
                }
                // Orders left from an earlier run are confirmed once and then dropped.
                PayOrderStore orders = new PayOrderStore(activity);
                orders.checkOrders(orders.loadOrders(activity), false);
                callback.onInitSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "init failed: " + code + " " + msg);
                callback.onInitFail(msg);
            }
        });
    }

    /**
     * Keeps the user agreement and privacy policy addresses; init doesn't wait for them.
     */
    private static void fetchAgreement(Context context) {
        ServerApi.fetchAgreement(context, new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = parse(data);
                UrlConfig.userAgreementUrl = json.optString("user_agreement");
                UrlConfig.privacyPolicyUrl = json.optString("privacy_policy");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "agreement query failed: " + code + " " + msg);
            }
        });
    }

    static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public AppBean getAppConfig(Context context) {
        return appBean;
    }

    public String getSdkDev(Context context) {
        return DeviceInfo.getInstance().getDeviceId(context);
    }

    /**
     * Shows the login dialog; the game hears onLoginSuccess with the SDK token, onLoginFail with
     * the reason, or onLoginFail(CALLBACK_LOGIN_CANCEL) when the player backs out.
     */
    public void userLogin(Activity activity) {
        this.activity = activity;
        LoginManager.getInstance().loginCallback = new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(Bundle result) {
                callback.onLoginSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onLoginFail(MsdkConstant.CALLBACK_LOGIN_CANCEL);
            }
        };
        LoginManager.getInstance().login(activity);
    }

    /**
     * Shows the switch dialog; answers as userLogin does, through onUserSwitchSuccess and
     * onUserSwitchFail (CALLBACK_SWITCH_CANCEL on a cancel).
     */
    public void userSwitch(Activity activity) {
        this.activity = activity;
        LoginManager.getInstance().switchCallback = new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(Bundle result) {
                callback.onUserSwitchSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                callback.onUserSwitchFail(MsdkConstant.CALLBACK_SWITCH_CANCEL);
            }
        };
        LoginManager.getInstance().switchAccount(activity);
    }

    /**
     * payInfos is keyed as MsdkConstant.PAY_*. A money of "0" (ChannelSDK's value for a missing or
     * non-numeric amount) is asked of the player first; cancelling reports pay_cancel.
     */
    public void userPay(final Activity activity, HashMap<String, String> payInfos) {
        final HashMap<String, String> infos = new HashMap<>(payInfos);
        if (!"0".equals(infos.get(MsdkConstant.PAY_MONEY))) {
            createOrder(activity, infos);
            return;
        }
        new PayMoneyDialog(activity, new PayMoneyDialog.MoneyInputListener() {
            @Override
            public void onMoneyInput(String money) {
                infos.put(MsdkConstant.PAY_MONEY, money);
                createOrder(activity, infos);
            }

            @Override
            public void onCancel() {
                callback.onPayFail(MsdkConstant.CALLBACK_PAY_CANCEL);
            }
        }).show();
    }

    /**
     * Creates the order on the SDK server and keeps it in PayOrderStore, whose check confirms it
     * (reporting the purchase) once it is paid. The cashier is a billing service outside the SDK;
     * after the same wait as that check, the SDK asks once whether the order was paid and tells
     * the game.
     */
    private void createOrder(final Activity activity, final HashMap<String, String> infos) {
        ServerApi.submitPayOrder(activity, infos, "", new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                final PayOrder order = new PayOrder();
                order.setOrderNo(parse(data).optString("order_no"));
                order.setMoney(infos.get(MsdkConstant.PAY_MONEY));
                PayOrderStore store = new PayOrderStore(activity);
                store.addOrder(activity, order);
                store.checkOrders(store.loadOrders(activity), true);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPayState(activity, order);
                    }
                }, 3000);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "order not created: " + code + " " + msg);
                ToastUtils2.show(activity, msg);
                callback.onPayFail(MsdkConstant.CALLBACK_PAY_FAIL);
            }
        });
    }

    /**
     * onPaySuccess with the order number and money when the server says paid (notify_state 1),
     * else onPayFail.
     */
    private void reportPayState(Context context, final PayOrder order) {
        PayManager.queryOrder(context, order, new PayCallback() {
            @Override
            public void onSuccess(PayResult payResult) {
                JSONObject transInfo = parse(payResult.content).optJSONObject("trans_info");
                if (JsonUtils.getInt(transInfo, "notify_state") != 1) {
                    callback.onPayFail(MsdkConstant.CALLBACK_PAY_FAIL);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(MsdkConstant.PAY_ORDER_NO, order.getOrderNo());
                bundle.putString(MsdkConstant.PAY_MONEY, order.getMoney());
                callback.onPaySuccess(bundle);
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.log(TAG, "pay state not known: " + code + " " + message);
                callback.onPayFail(MsdkConstant.CALLBACK_PAY_FAIL);
            }
        });
    }

    /**
     * The role reports take ChannelSDK's map, keyed as MsdkConstant.SUBMIT_*. Each one is tracked
     * as its event; the Toutiao reports go beside the tracking.
     */
    public void roleCreate(HashMap<String, String> roleInfo) {
        EventTracker.trackEvent(activity, TrackingEvents.CREATE);
        ToutiaoReporter.getInstance(activity).createGameRole(roleInfo.get(MsdkConstant.SUBMIT_ROLE_ID));
    }

    /**
     * Entering also tells the SDK server the role name last used on this device.
     */
    public void roleEnterGame(HashMap<String, String> roleInfo) {
        EventTracker.trackEvent(activity, TrackingEvents.ENTER);
        submitRoleInfo(roleInfo);
    }

    public void roleUpgrade(HashMap<String, String> roleInfo) {
        EventTracker.trackEvent(activity, TrackingEvents.UP_LEVEL);
        try {
            ToutiaoReporter.getInstance(activity).updateLevel(Integer.parseInt(roleInfo.get(MsdkConstant.SUBMIT_ROLE_LEVEL)));
        } catch (NumberFormatException e) {
            LogUtils.log(TAG, "level not reported: " + roleInfo.get(MsdkConstant.SUBMIT_ROLE_LEVEL));
        }
    }

    /**
     * A rename: the new name goes to the SDK server as the role's name.
     */
    public void roleUpdate(HashMap<String, String> roleInfo) {
        submitRoleInfo(roleInfo);
    }

    private void submitRoleInfo(HashMap<String, String> roleInfo) {
        ServerApi.submitRoleInfo(activity, roleInfo.get(MsdkConstant.SUBMIT_SERVER_ID),
                roleInfo.get(MsdkConstant.SUBMIT_ROLE_NAME), logFailure("role info"));
    }

    public void onlineGameRole(Activity activity) {
        sendRoleState(activity, "online");
    }

    public void offlineGameRole() {
        sendRoleState(activity, "offline");
    }

    private void sendRoleState(Context context, String state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("device_id", DeviceInfo.getInstance().getDeviceId(context));
        HttpRequester.sendRequest(ApiUrls.ROLE_STATE, ParamsBuilder.build(context, params), logFailure("role " + state));
    }

    /**
     * A callback for reports nothing waits on: a failure is only logged.
     */
    private static RSHttpCallback logFailure(final String what) {
        return new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, what + " not sent: " + code + " " + msg);
            }
        };
    }

    /**
     * RS_WEB_DIALOG_TYPE shows the page in the SDK's web dialog, RS_WEB_NORMAL_TYPE in the
     * browser. The page may call this off the main thread.
     */
    public void openSdkWebPage(final Activity activity, final String url, final String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MsdkConstant.RS_WEB_DIALOG_TYPE.equals(type)) {
                    new SdkWebDialog(activity, url).show();
                } else if (MsdkConstant.RS_WEB_NORMAL_TYPE.equals(type)) {
                    BrowserUtils.openUrl(activity, url);
                }
            }
        });
    }

    /**
     * Asks whether to leave the game: quit reports onExitGameSuccess, continue or back
     * onExitGameFail.
     */
    public void doExitGame(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getStringId("rsdk_exit_message", activity))
                .setPositiveButton(ResourceUtils.getStringId("rsdk_exit_quit", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGameSuccess();
                    }
                })
                .setNegativeButton(ResourceUtils.getStringId("rsdk_exit_continue", activity), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGameFail();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onExitGameFail();
                    }
                })
                .show();
    }

    // No SDK part needs onStart, onStop, onRestart, onDestroy, onNewIntent,
    // onConfigurationChanged or onActivityResult.
    public void onStart() {
    }

    public void onResume() {
        ToutiaoReporter.getInstance(activity).onResume();
    }

    public void onPause() {
        ToutiaoReporter.getInstance(activity).onPause();
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ToutiaoReporter.getInstance(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
