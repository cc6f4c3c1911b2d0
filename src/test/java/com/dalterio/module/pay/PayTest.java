/*
 * The page's pay through ChannelSDK and SJoyMSDK: the order on the SDK server stand-in, its copy in
 * PayOrderStore's file, the game's answer, and PayMoneyDialog when the page gives no money.
 */
package com.dalterio.module.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.sdk.bean.PayOrder;
import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.javascript.MyJavaScriptInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Launched in setUp and finished in tearDown, so no test sees another's activity or dialogs.
     */
    private Host host;
    /** The pay answers the game got: "onPayFail pay_cancel", "onPaySuccess <order no> <money>". */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = Host.launch();
        // The private callback field of the SJoyMSDK singleton is read once; the game's own
        // callback is kept so the proxy can forward to it.
        Field field = SJoyMSDK.class.getDeclaredField("callback");
        field.setAccessible(true);
        final Object game = field.get(SJoyMSDK.getInstance());
        field.set(SJoyMSDK.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SJoyMsdkCallback.class}, (proxy, method, args) -> {
                    // Only methods starting with "onPay" are recorded; login, exit and the rest
                    // pass straight through.
                    if (method.getName().startsWith("onPay")) {
                        // A Bundle argument becomes its "order_no" and "money" strings, as in
                        // "onPaySuccess SO12 6". Any other first argument, such as the reason
                        // "pay_cancel", is recorded as it stands.
                        answers.add(method.getName() + " " + (args[0] instanceof Bundle
                                ? ((Bundle) args[0]).getString("order_no") + " " + ((Bundle) args[0]).getString("money") : args[0]));
                    }
                    // Every call still reaches the game's callback, so the app behaves as it would
                    // without the proxy.
                    return method.invoke(game, args);
                }));
    }

    @After
    public void tearDown() {
        host.finish();
    }

    /**
     * Registers a new account through the login dialog, which logs it in.
     */
    public static void register(Host host, String name) {
        // The page's login call opens the login dialog. The register link then switches it to the
        // register form, which is filled and sent with a fixed password.
        host.js("login", null);
        host.tap("rsdk_login_register_tv");
        host.type("rsdk_register_account_et", name);
        host.type("rsdk_register_pwd_et", "pw123456");
        host.tap("rsdk_register_btn");
    }

    /**
     * The page's pay JSON for the game's order number; money is a JSON member or "".
     */
    public static String order(String orderId, String money) {
        // The money text is spliced in right after orderid. With "" the money member is absent;
        // with ",\"money\":6" it is the number 6, e.g.
        // {"orderid":"g1","money":6,"serverid":"s1",...}.
        return "{\"orderid\":\"" + orderId + "\"" + money + ",\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r1\","
                + "\"rolename\":\"Liu\",\"rolelv\":\"10\",\"productname\":\"60元宝\",\"notifyurl\":\"http://127.0.0.1/n\"}";
    }

    @Test
    public void anOrderIsCreatedKeptEncryptedAndConfirmed() throws Exception {
        Context context = host.activity();
        register(host, "pay" + System.nanoTime());
        host.js("pay", order("g1", ",\"money\":6"));
        Map<String, String> sent = Host.sdk.lastRequest("/sdk/v1/Order/create");
        // Page fields map to create fields: money to order_money, orderid to app_order_no,
        // productname to app_subject, notifyurl to app_ext, roleid/rolename/rolelv to role_*,
        // serverid/servername to sid/sname.
        assertEquals(Arrays.asList("6", "g1", "60元宝", "http://127.0.0.1/n", "r1", "Liu", "10", "s1", "One"),
                Arrays.asList(sent.get("order_money"), sent.get("app_order_no"), sent.get("app_subject"), sent.get("app_ext"),
                        sent.get("role_id"), sent.get("role_name"), sent.get("role_level"), sent.get("sid"), sent.get("sname")));
        PayOrderStore store = new PayOrderStore(context);
        PayOrder first = store.loadOrders(context).get(0);
        assertEquals("6", first.getMoney());
        // The raw file must not hold the SDK order number in plain text, though the store reads it
        // back.
        String file = new String(Files.readAllBytes(new File(context.getFilesDir(), "rastargame_orders/orders.config").toPath()));
        assertFalse(file.contains(first.getOrderNo()));

        // The server never marks g1 as notified, so after the 3 s wait the game gets pay_fail and
        // the order stays in the store.
        host.waitMs(3000);
        assertEquals(Arrays.asList("onPayFail pay_fail"), answers);
        assertEquals(1, store.loadOrders(context).size());

        host.js("pay", order("g2", ",\"money\":6"));
        // notifyState 1 makes the server report g2 as paid. The success answer carries the SDK's
        // SO number and money 6, g2 leaves the store while g1 remains, and AppLog records the
        // purchase.
        Host.sdk.orders.find("g2").notifyState = 1;
        host.waitMs(3000);
        PayOrder left = store.loadOrders(context).get(0);
        assertEquals(Arrays.asList(first.getOrderNo()), Arrays.asList(left.getOrderNo()));
        assertTrue(answers.get(1).matches("onPaySuccess SO\\d+ 6"));
        assertTrue(AppLog.events.toString().contains("onEventPurchase[支付, 60元宝, g2,"));

        // The page calls the bridge on a thread of its own: two pays before the UI thread runs.
        final MyJavaScriptInterface bridge = (MyJavaScriptInterface) host.bridge();
        // Both pays run off the UI thread and back to back. Each created order must still carry
        // its own money, 6 for g7 and 7 for g8, not the later call's.
        Thread page = new Thread(() -> {
            bridge.pay(order("g7", ",\"money\":6"));
            bridge.pay(order("g8", ",\"money\":7"));
        });
        page.start();
        page.join();
        host.settle();
        assertEquals("6", Host.sdk.orders.find("g7").fields.get("order_money"));
        assertEquals("7", Host.sdk.orders.find("g8").fields.get("order_money"));
    }

    @Test
    public void withoutMoneyTheDialogAsksTheAmount() {
        // With no money member the pay call opens PayMoneyDialog instead of creating an order.
        host.js("pay", order("g3", ""));
        Dialog dialog = host.topDialog();
        assertTrue(dialog instanceof PayMoneyDialog);
        // Refused inputs with their toasts: empty, a fraction, a negative number, zero, and one
        // above 100000. The dialog stays open after each.
        String[][] refused = {{"", "请输入正常金额！"}, {"9.5", "请输入正常金额！"}, {"-5", "请输入正常金额！"}, {"0", "当前金额为0！"}, {"100001", "当前金额大于十万！"}};
        for (String[] entry : refused) {
            host.type("rsdk_pay_sml_input_et", entry[0]);
            host.tap("rsdk_pay_sml_confirm_btn");
            // Exactly one toast is expected for each refused input.
            assertEquals(Arrays.asList(entry[1]), host.toasts());
            assertTrue(dialog.isShowing());
        }
        // 100000 is accepted while 100001 was refused, so it is the largest amount. The dialog
        // closes and g3 is created with that money.
        host.type("rsdk_pay_sml_input_et", "100000");
        host.tap("rsdk_pay_sml_confirm_btn");
        assertFalse(dialog.isShowing());
        Map<String, String> sent = Host.sdk.lastRequest("/sdk/v1/Order/create");
        assertEquals(Arrays.asList("g3", "100000"), Arrays.asList(sent.get("app_order_no"), sent.get("order_money")));

        host.js("pay", order("g4", ""));
        // Cancelling the dialog answers the game with onPayFail pay_cancel and creates no order.
        host.tap("rsdk_pay_sml_cancel_btn");
        // Nobody logged in, so the server refused g3.
        assertEquals(Arrays.asList("onPayFail pay_fail", "onPayFail pay_cancel"), answers);
    }
}
