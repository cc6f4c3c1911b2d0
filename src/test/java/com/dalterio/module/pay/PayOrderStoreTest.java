/*
 * PayOrderStore's rules: the encrypted file across instances, removal by number, null for an
 * empty or unreadable file, and queryAgain's retry against drop for an unpaid order.
 */
package com.dalterio.module.pay;

import android.content.Context;

import com.dalterio.sdk.bean.PayOrder;
import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.server.SdkOrders;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PayOrderStoreTest {

    private static PayOrder order(String orderNo) {
        PayOrder order = new PayOrder();
        order.setOrderNo(orderNo);
        order.setMoney("6");
        return order;
    }

    private static List<String> numbers(List<PayOrder> orders) {
        List<String> numbers = new ArrayList<>();
        for (PayOrder order : orders) {
            numbers.add(order.getOrderNo());
        }
        return numbers;
    }

    @Test
    public void ordersOutliveTheInstanceAndLeaveByNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PayOrderStore store = new PayOrderStore(context);
        // With no file yet, the result is null rather than an empty list.
        assertNull(store.loadOrders(context));
        // Duplicate numbers are kept, so "a" is stored twice.
        for (String number : new String[]{"a", "b", "a"}) {
            store.addOrder(context, order(number));
        }
        // A second instance reads the same file, so the orders live in storage, not in the
        // instance.
        PayOrderStore again = new PayOrderStore(context);
        assertEquals(Arrays.asList("a", "b", "a"), numbers(again.loadOrders(context)));
        // Removing by number drops every order with that number, so both "a" go, and the first
        // instance sees the change.
        again.removeOrder(context, "a");
        assertEquals(Arrays.asList("b"), numbers(store.loadOrders(context)));
        again.removeOrder(context, "b");
        // Removing the last order makes loadOrders give null again.
        assertNull(store.loadOrders(context));

        // A file holding an empty order array also reads as null.
        Files.write(new File(context.getFilesDir(), "rastargame_orders/orders.config").toPath(), "{\"order\":[]}".getBytes());
        assertNull(store.loadOrders(context));
    }

    @Test
    public void anUnpaidOrderIsAskedAgainOnlyWithQueryAgain() {
        Host host = Host.launch();
        Context context = host.activity();
        String number = "SO" + System.nanoTime();
        // The server is given the order with only its money.
        Host.sdk.orders.orders.put(number, new SdkOrders.Order(Collections.singletonMap("order_money", "6")));
        PayOrderStore store = new PayOrderStore(context);
        store.addOrder(context, order(number));

        store.checkOrders(store.loadOrders(context), true);
        host.waitMs(3000);
        // With queryAgain true, ten queries are made within 3 seconds and the order stays stored.
        assertEquals(10, queries(number));
        assertEquals(Arrays.asList(number), numbers(store.loadOrders(context)));

        store.checkOrders(store.loadOrders(context), false);
        host.waitMs(3000);
        // With queryAgain false, one more query is made, from 10 to 11, and the order is dropped
        // from the store.
        assertEquals(11, queries(number));
        assertNull(store.loadOrders(context));
        host.finish();
    }

    private static int queries(String number) {
        int n = 0;
        for (Map<String, String> request : Host.sdk.requests) {
            // Counts the query requests for this one order number, so orders from other tests
            // don't count.
            n += "/sdk/v1/Order/query".equals(request.get("_path")) && number.equals(request.get("order_no")) ? 1 : 0;
        }
        return n;
    }
}
