/*
 * Forwards game and account events to the bytedance AppLog SDK and its GameReportHelper, most of
 * them behind a server-side gate. A single shared instance keeps the first Context it is given and
 * an initialized flag. init either starts AppLog at once, when the phone-state permission is
 * already held, or asks for that permission with request code 500; onRequestPermissionsResult then
 * completes the start when that code comes back. Most reporting methods first call ReportGate and
 * report only when the callback's data parses as JSON whose "report" flag is true, while a few
 * report straight to GameReportHelper. onResume and onPause reach AppLog only after initAppLog has
 * run.
 */
package com.dalterio.module.toutiao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dalterio.framework.callback.PayCallback;
import com.dalterio.framework.callback.PayResult;
import com.dalterio.framework.config.AppInfo;
import com.dalterio.framework.log.LogUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.plugin.permission.PermissionsManager;

import org.json.JSONObject;

public class ToutiaoReporter implements ReportChannel {

    /**
     * Held for the life of the singleton. Both permission branches of init cast it to Activity, so
     * the first caller must pass an Activity whenever the permission may be missing.
     */
    private Context context;
    private static ToutiaoReporter instance;
    /**
     * Set only by initAppLog. It gates onResume and onPause, but none of the event-reporting
     * methods check it.
     */
    private boolean initialized = false;
    static final String CHANNEL_NAME = "TouTiao";

    private ToutiaoReporter(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static ToutiaoReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ToutiaoReporter.class) {
                if (instance == null) {
                    instance = new ToutiaoReporter(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        System.out.println("--->TouTiao init");
        try{
            // With the permission already held, AppLog starts here. The debug line after it parses
            // the app id as an int, so a non-numeric id throws after initAppLog has run and lands
            // in the catch below.
            if(PermissionsManager.hasPhoneStatePermission(context)){
                initAppLog();
                LogUtils.debug(CHANNEL_NAME,"toutiao-->initTouTiao:appName-->" + AppInfo.getAppName(context) + "  channel-->" + AppInfo.getChannel(context)
                        + "  aid-->" + Integer.parseInt(AppInfo.getAppId(context)));
                // Marks the current screen as resumed right after the start; it reaches AppLog
                // only because initAppLog has just set the flag.
                onResume();
            } else {
                // Request code 500 must match the check in onRequestPermissionsResult, which is
                // what finishes the start on this path.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE},500);
            }
        }catch (Exception e){
            // Any exception in the block above falls back to the same permission request. Because
            // of the cast, a non-Activity context throws again from here and the exception leaves
            // init.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE},500);
        }

    }

    public void onResume() {
        // Before initAppLog has run, this call does nothing, so resumes and pauses that happen
        // while the permission answer is pending are dropped, not queued.
        if (initialized) {
            AppLog.onResume(context);
            LogUtils.debug(CHANNEL_NAME,"toutiao-->onResume");
        }
    }

    public void onPause() {
        if (initialized) {
            AppLog.onPause(context);
            LogUtils.debug(CHANNEL_NAME,"toutiao-->onPause");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 500 is handled. grantResults are never read, so AppLog is started
        // whether the user granted or denied the permission.
        if (requestCode == 500) {
            initAppLog();
            LogUtils.debug(CHANNEL_NAME,"toutiao-->initTouTiao:appName-->" + AppInfo.getAppName(context) + "  channel-->" + AppInfo.getChannel(context)
                    + "  aid-->" + Integer.parseInt(AppInfo.getAppId(context)));
            onResume();
        }
    }

    private void initAppLog() {
        // Reads the app id and channel from AppInfo on every call. Here the app id is passed as a
        // string, unlike the int parse done in the log lines.
        InitConfig config = new InitConfig(AppInfo.getAppId(context), AppInfo.getChannel(context));
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        // The flag is set before AppLog.init is called, so it already reads true if that call
        // throws.
        initialized = true;
        AppLog.init(context, config);
    }

    @Override
    public void reportEvent(final String eventName, final JSONObject params) {
        // The gate's answer arrives through a PayCallback. onFail is empty, so a failed check
        // drops the event with no retry and no log.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    // Empty data means nothing is reported; otherwise the JSON must carry "report"
                    // as true. A JSON parse failure is printed and skips the report.
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            // params is passed on as given, but the debug line after it calls
                            // params.toString(), so a null params throws there and is printed.
                            AppLog.onEventV3(eventName, params);
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->"+eventName+"-->"+params.toString());
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
    }

    @Override
    public void setUserUniqueId(final String userUniqueId) {
        // Uses the same gate as reportEvent: the id is set on AppLog only when the check's data
        // has "report" set to true.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            AppLog.setUserUniqueID(userUniqueId);
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoUserUniqueId:" + userUniqueId);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
    }

    @Override
    public void createGameRole(final String roleId) {
        // Gated like reportEvent. Here the log line runs before the GameReportHelper call, so the
        // roleId is logged even if that call throws.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->onEventCreateGameRole:roleId=" + roleId);
                            GameReportHelper.onEventCreateGameRole(roleId);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onLogin(final String method, final boolean isSuccess) {
        // Gated like reportEvent; method and isSuccess are captured as finals for use in the
        // callback.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            GameReportHelper.onEventLogin(method, isSuccess);
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoLogin:method=" + method + " is_success:=" + isSuccess);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onRegister(final String method, final boolean isSuccess) {
        // Gated like reportEvent. It has the same shape as onLogin but sends the register event.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            GameReportHelper.onEventRegister(method, isSuccess);
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoRegister:method=" + method + " is_success:=" + isSuccess);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onAccessAccount(String accountType, boolean isSuccess) {
        // Reports straight to GameReportHelper, with no ReportGate check and no initialized check,
        // unlike the gated methods.
        GameReportHelper.onEventAccessAccount(accountType, isSuccess);
        LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoAccessAcount:account_type=" + accountType + " is_success:=" + isSuccess);
    }

    @Override
    public void onQuest(String desc, String type, String id, int number, boolean isVirtual, String currency) {
        // Ungated like onAccessAccount, and it writes no debug log.
        GameReportHelper.onEventQuest(desc, type, id, number, isVirtual, currency);
    }

    @Override
    public void updateLevel(final int level) {
        // Gated like reportEvent; the level is logged before it is reported.
        ReportGate.checkReport(context, new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoUpdateLevel:Level=" + level);
                            GameReportHelper.onEventUpdateLevel(level);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

    }

    @Override
    public void viewContent(String type, String desc, String id) {
        // Ungated: the event goes to GameReportHelper whatever the server's "report" flag would
        // say.
        GameReportHelper.onEventViewContent(type, desc, id);
        LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoViewContent:content_type=" + type + " content_name:=" + desc + " content_id=" + id);
    }

    @Override
    public void addCart(String desc, String type, String id, int number, boolean isVirtual) {
        // Ungated and unlogged.
        GameReportHelper.onEventAddCart(desc, type, id, number, isVirtual);
    }

    @Override
    public void checkout(String type, String desc, String id, int number, boolean isVirtual, String virtualCurrency, String currency, boolean isSuccess, int currency_amount) {
        // Ungated. The arguments pass through unchanged; currency_amount is an int supplied by the
        // caller, and no conversion is applied here.
        GameReportHelper.onEventCheckOut(type,desc, id, number, isVirtual, virtualCurrency, currency, isSuccess, currency_amount);
        LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoCheckout:content_type=" + type + " content_name:=" + desc +
                " content_id=" + id + " content_num=" + number + " is_virtual_currency=" + isVirtual +
                " virtual_currency=" + virtualCurrency + " currency=" + currency +
                " is_success=" + isSuccess + " currency_amount=" + currency_amount);
    }

    @Override
    public void purchase(final String type, final String desc, final String id, final int number, final String paymentChannel, final String currency, final boolean isSuccess, String orderNumber, final String amount) {
        // The amount string is parsed as a float and scaled to cents, then rounded: "0.29" gives
        // 28.999998 and sends "29". This parse runs before the gate, so a null or non-numeric
        // amount throws to the caller and no check is made.
        ReportGate.checkPurchaseReport(context, orderNumber, Math.round(Float.parseFloat(amount) * 100) + "", new PayCallback() {
            @Override
            public void onFail(int code, String message) {
            }
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    if (!TextUtils.isEmpty(payResult.data)) {
                        JSONObject sdkJson = new JSONObject(payResult.data);
                        if (JsonUtils.getBoolean(sdkJson, "report")) {
                            // "report_amt" is given in cents
                            if (sdkJson.has("report_amt")) {
                                // report_amt must be an integer string, or parseInt throws and the
                                // report is skipped. Integer division by 100 drops the
                                // remainder, so "650" reports 6.
                                GameReportHelper.onEventPurchase(type, desc, id, number, paymentChannel, currency, isSuccess, Integer.parseInt(JsonUtils.getString(sdkJson, "report_amt")) / 100);
                                LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoPurchase:content_type=" + type + " content_name:=" + desc + " content_id=" + id
                                        + " content_num=" + number + " payment_channel=" + paymentChannel + " currency=" + currency + " is_success=" + isSuccess + " currency_amount=" + Integer.parseInt(JsonUtils.getString(sdkJson, "report_amt")) / 100);
                            } else {
                                // Without report_amt, the caller's amount is cast to int, so
                                // "6.99" reports 6.
                                GameReportHelper.onEventPurchase(type, desc, id, number, paymentChannel, currency, isSuccess, (int) Float.parseFloat(amount));
                                LogUtils.debug(CHANNEL_NAME,"toutiao-->setTouTiaoPurchase:content_type=" + type + " content_name:=" + desc + " content_id=" + id
                                        + " content_num=" + number + " payment_channel=" + paymentChannel + " currency=" + currency + " is_success=" + isSuccess + " currency_amount=" + (int) Float.parseFloat(amount));
                            }

                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });

    }

    @Override
    public void accessPaymentChannel(String paymentChannel, boolean isSuccess) {
        // Ungated and unlogged, like addCart.
        GameReportHelper.onEventAccessPaymentChannel(paymentChannel, isSuccess);
    }
}
