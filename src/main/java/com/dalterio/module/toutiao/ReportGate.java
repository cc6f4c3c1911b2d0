/*
 * Asks the SDK server whether the app's events may be reported to Toutiao. The reply's data JSON
 * text goes into PayResult.data ("report", and for a purchase "report_amt" in cents); a failed
 * request reaches onFail with its code and message.
 */
package com.dalterio.module.toutiao;

import android.content.Context;

import com.dalterio.framework.callback.PayCallback;
import com.dalterio.framework.callback.PayResult;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;

import java.util.HashMap;

public class ReportGate {

    public static void checkReport(Context context, PayCallback callback) {
        HttpRequester.sendRequest(ApiUrls.REPORT_CHECK, ParamsBuilder.build(context, new HashMap<String, String>()), answer(callback));
    }

    public static void checkPurchaseReport(Context context, String orderNo, String amountInCents, PayCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("amount", amountInCents);
        HttpRequester.sendRequest(ApiUrls.REPORT_PURCHASE_CHECK, ParamsBuilder.build(context, params), answer(callback));
    }

    private static RSHttpCallback answer(final PayCallback callback) {
        return new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                PayResult result = new PayResult();
                result.data = data;
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFail(code, msg);
            }
        };
    }
}
