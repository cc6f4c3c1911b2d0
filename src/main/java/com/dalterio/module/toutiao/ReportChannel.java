/*
 * A channel the SDK reports game and account events to: its start, the activity's lifecycle
 * steps it needs, and each event.
 */
package com.dalterio.module.toutiao;

import org.json.JSONObject;

/**
 * One reporting target. The caller starts it with init, then passes each account or game event
 * through the matching method.
 */
public interface ReportChannel {

    void init();

    void reportEvent(String eventName, JSONObject params);

    void setUserUniqueId(String userUniqueId);

    void createGameRole(String roleId);

    /**
     * The method names how the player logged in, and isSuccess tells whether it worked. onRegister
     * and onAccessAccount follow the same pattern.
     */
    void onLogin(String method, boolean isSuccess);

    void onRegister(String method, boolean isSuccess);

    void onAccessAccount(String accountType, boolean isSuccess);

    void onQuest(String desc, String type, String id, int number, boolean isVirtual, String currency);

    void updateLevel(int level);

    void viewContent(String type, String desc, String id);

    void addCart(String desc, String type, String id, int number, boolean isVirtual);

    /**
     * Checkout takes its amount as an int in currency_amount. Purchase takes its amount as a
     * String, along with the order number.
     */
    void checkout(String type, String desc, String id, int number, boolean isVirtual, String virtualCurrency, String currency, boolean isSuccess, int currency_amount);

    void purchase(String type, String desc, String id, int number, String paymentChannel, String currency, boolean isSuccess, String orderNumber, String amount);

    void accessPaymentChannel(String paymentChannel, boolean isSuccess);
}
