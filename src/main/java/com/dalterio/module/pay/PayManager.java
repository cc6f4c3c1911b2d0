/*
 * Asks the SDK server for a pay order's state. The reply's data JSON text goes whole into
 * PayResult.content; a failed request reaches onFailure with its code and message.
 */
package com.dalterio.module.pay;

import android.content.Context;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.net.PayCallback;
import com.dalterio.framework.net.PayResult;
import com.dalterio.sdk.bean.PayOrder;

import java.util.HashMap;

public class PayManager {

    public static void queryOrder(Context context, PayOrder order, final PayCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", order.getOrderNo());
        HttpRequester.sendRequest(ApiUrls.QUERY_ORDER, ParamsBuilder.build(context, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                PayResult result = new PayResult();
                result.content = data;
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
