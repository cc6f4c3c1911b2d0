/*
 * Stand-in for the Toutiao (bytedance) analytics service's game events (not rebuilt): each event
 * is only logged, with its arguments, in AppLog.events.
 */
package com.bytedance.applog;

/**
 * No call here sends or queues anything, unlike the SDK's helper, which reports each game event to
 * the analytics service; onEventLogin("phone", true) only adds "onEventLogin[phone, true]" to
 * AppLog.events and the debug log.
 */
public class GameReportHelper {

    public static void onEventCreateGameRole(String roleId) {
        AppLog.log("onEventCreateGameRole", roleId);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.log("onEventLogin", method, isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("onEventRegister", method, isSuccess);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        AppLog.log("onEventAccessAccount", accountType, isSuccess);
    }

    public static void onEventQuest(String desc, String type, String id, int number, boolean isVirtual, String currency) {
        AppLog.log("onEventQuest", desc, type, id, number, isVirtual, currency);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.log("onEventUpdateLevel", level);
    }

    public static void onEventViewContent(String type, String desc, String id) {
        AppLog.log("onEventViewContent", type, desc, id);
    }

    public static void onEventAddCart(String desc, String type, String id, int number, boolean isVirtual) {
        AppLog.log("onEventAddCart", desc, type, id, number, isVirtual);
    }

    public static void onEventCheckOut(String type, String desc, String id, int number, boolean isVirtual, String virtualCurrency, String currency, boolean isSuccess, int amount) {
        AppLog.log("onEventCheckOut", type, desc, id, number, isVirtual, virtualCurrency, currency, isSuccess, amount);
    }

    public static void onEventPurchase(String type, String desc, String id, int number, String paymentChannel, String currency, boolean isSuccess, int amount) {
        AppLog.log("onEventPurchase", type, desc, id, number, paymentChannel, currency, isSuccess, amount);
    }

    public static void onEventAccessPaymentChannel(String paymentChannel, boolean isSuccess) {
        AppLog.log("onEventAccessPaymentChannel", paymentChannel, isSuccess);
    }
}
