/*
 * The report gate of the SDK server stand-in (ReportGate): whether an app's events may go to
 * Toutiao, and for a purchase report_amt, the paid amount in cents of the order the stand-in holds
 * (left out while it holds none).
 */
package com.teldevia.zssanguo.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkReports {

    /** Reporting per app id; an app not named here reports. */
    public final Map<String, Boolean> reporting = new ConcurrentHashMap<>();

    public SdkReports(final SdkServer server) {
        server.route("/sdk/v1/Report/check", p -> new JSONObject().put("report", on(p)));
        server.route("/sdk/v1/Report/purchase", p -> {
            SdkOrders.Order order = server.orders.orders.get(SdkServer.require(p, "order_no"));
            SdkServer.require(p, "amount");
            JSONObject data = new JSONObject().put("report", on(p));
            if (order != null && order.notifyState == 1 && order.paidCents != null) {
                data.put("report_amt", order.paidCents);
            }
            return data;
        });
    }

    private boolean on(Map<String, String> params) {
        return !Boolean.FALSE.equals(reporting.get(params.get("app_id")));
    }
}
