/*
 * The order side of the SDK server stand-in: create order (ServerApi.submitPayOrder, which needs
 * the access token a login verify gave) and order query (PayManager.queryOrder, answering the
 * order's trans_info). The cashier is a billing service and is not rebuilt, so every order stays
 * unpaid (notify_state 0); only test code may mark one paid, by setting notifyState (and
 * paidCents, what the player paid) on the order.
 */
package com.teldevia.zssanguo.server;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SdkOrders {

    /** The fields create order must be given. */
    static final String[] REQUIRED = {"order_money", "app_order_no", "app_subject", "role_id", "role_name",
            "role_level", "sid", "sname", "access_token", "sdk_ver", "device_id"};

    /** One order: what create order was given, and its state. */
    public static class Order {
        public final Map<String, String> fields;
        public volatile int notifyState;
        public volatile String paidCents;

        public Order(Map<String, String> fields) {
            this.fields = fields;
        }
    }

    /** Orders by the SDK's order number. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger count = new AtomicInteger();

    public SdkOrders(final SdkServer server) {
        server.route("/sdk/v1/Order/create", p -> {
            for (String name : REQUIRED) {
                SdkServer.require(p, name);
            }
            if (!server.accounts.accessTokens.containsKey(p.get("access_token"))) {
                throw new SdkServer.Failure(3001, "请先登录");
            }
            try {
                if (new BigDecimal(p.get("order_money")).signum() <= 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new SdkServer.Failure(3002, "金额错误");
            }
            String orderNo = "SO" + System.currentTimeMillis() + count.incrementAndGet();
            orders.put(orderNo, new Order(p));
            return new JSONObject().put("order_no", orderNo).put("order_money", p.get("order_money"));
        });
        server.route("/sdk/v1/Order/query", p -> {
            String orderNo = SdkServer.require(p, "order_no");
            Order order = orders.get(orderNo);
            if (order == null) {
                throw new SdkServer.Failure(3003, "订单不存在");
            }
            return new JSONObject().put("order_no", orderNo).put("trans_info", new JSONObject()
                    .put("amt", order.fields.get("order_money"))
                    .put("app_subject_id", order.fields.get("app_order_no"))
                    .put("app_subject", order.fields.get("app_subject"))
                    .put("notify_state", order.notifyState));
        });
    }

    /**
     * The order made for the game's order number, or null.
     */
    public Order find(String appOrderNo) {
        for (Order order : orders.values()) {
            if (appOrderNo.equals(order.fields.get("app_order_no"))) {
                return order;
            }
        }
        return null;
    }
}
