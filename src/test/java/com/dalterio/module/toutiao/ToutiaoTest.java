/*
 * ToutiaoReporter as SJoyMSDK joins it: AppLog's start around the phone-state permission, the
 * gated reports of login, registration and roles, and the purchase of a paid order.
 */
package com.dalterio.module.toutiao;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bytedance.applog.AppLog;
import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.server.SdkOrders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.dalterio.module.pay.PayTest.order;
import static com.dalterio.module.pay.PayTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoTest {

    private Host host;

    @Before
    public void setUp() {
        // Resetting config and events keeps an earlier test's init and events out of this test's
        // checks.
        AppLog.config = null;
        AppLog.events.clear();
    }

    @After
    public void tearDown() {
        host.finish();
        // A gate set to false for this app id would otherwise silence AppLog in later tests.
        Host.sdk.reports.reporting.clear();
    }

    @Test
    public void appLogStartsOnThePermissionAnswerOrAtOnce() {
        host = Host.launch();
        // On first launch without the permission, the activity asks for READ_PHONE_STATE with
        // request code 500.
        ShadowActivity.PermissionsRequest asked = shadowOf(host.activity()).getLastRequestedPermission();
        assertEquals(500, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));
        host.pause();
        host.resume();
        // Until the permission is answered, AppLog is not started, so pause and resume reach it
        // not at all.
        assertEquals(Collections.emptyList(), AppLog.events);
        // Even a denial starts AppLog. The init arguments come first, then the later lifecycle
        // calls are forwarded.
        host.activity().onRequestPermissionsResult(500, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        host.pause();
        host.resume();
        assertEquals(Arrays.asList("init[164000, 1]", "onResume[]", "onPause[]", "onResume[]"), AppLog.events);

        host.finish();
        AppLog.events.clear();
        // With the permission already granted, nothing is asked and AppLog starts during launch,
        // followed by the first resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = Host.launch();
        assertNull(shadowOf(host.activity()).getLastRequestedPermission());
        assertEquals(Arrays.asList("init[164000, 1]", "onResume[]"), AppLog.events);
    }

    private void registerAndPlay(String name) {
        register(host, name);
        // Tag 3 reports the created role r7, and tag 5 raises it to level 12.
        host.js("sendRoleInfo", "{\"tag\":3,\"serverid\":\"s1\",\"roleid\":\"r7\",\"rolename\":\"Liu\",\"rolelv\":\"1\"}");
        host.js("sendRoleInfo", "{\"tag\":5,\"serverid\":\"s1\",\"roleid\":\"r7\",\"rolename\":\"Liu\",\"rolelv\":\"12\"}");
    }

    @Test
    public void gatedReportsReachAppLogOnlyWithTheGateOn() {
        host = Host.launch();
        String name = "tt" + System.nanoTime();
        registerAndPlay(name);
        String uname = Host.sdk.accounts.accounts.get(name).uname;
        // The events are compared as a set, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("setUserUniqueID[" + uname + "]", "onEventRegister[account, true]",
                "onEventLogin[account, true]", "onEventCreateGameRole[r7]", "onEventUpdateLevel[12]")), new HashSet<>(AppLog.events));
        // An event without params is reported; the log line after it doesn't take the app down.
        ToutiaoReporter.getInstance(host.activity()).reportEvent("level_up", null);
        host.settle();
        assertTrue(AppLog.events.contains("onEventV3[level_up, null]"));

        Host.sdk.reports.reporting.put(Host.APP_ID, false);
        // Restarting makes the host pick up the gate, now off for this app. Afterwards a whole
        // register and role round leaves AppLog.events empty.
        host.restart();
        AppLog.events.clear();
        registerAndPlay(name + "b");
        assertEquals(Collections.emptyList(), AppLog.events);
    }

    @Test
    public void aPurchaseReportsTheGatesAmountOrTheCallers() {
        host = Host.launch();
        register(host, "tp" + System.nanoTime());
        for (String id : new String[]{"g5", "g6"}) {
            host.js("pay", order(id, ",\"money\":6"));
            SdkOrders.Order order = Host.sdk.orders.find(id);
            // For g5 the gate reports 550 paid cents, logged as amount 5. For g6 it reports none,
            // so the caller's money of 6 is used.
            order.paidCents = id.equals("g5") ? "550" : null;
            order.notifyState = 1;
            host.waitMs(3000);
        }
        List<String> purchases = new ArrayList<>();
        for (String event : AppLog.events) {
            if (event.startsWith("onEventPurchase")) {
                purchases.add(event);
            }
        }
        assertEquals(Arrays.asList("onEventPurchase[支付, 60元宝, g5, 1, , CNY, true, 5]",
                "onEventPurchase[支付, 60元宝, g6, 1, , CNY, true, 6]"), purchases);
        // 1.05 as a float times 100 is 104.99999: the gate is asked for the 105 cents paid.
        ToutiaoReporter.getInstance(host.activity()).purchase("支付", "60元宝", "g9", 1, "", "CNY", true, "SO9", "1.05");
        host.settle();
        // The amount sent to the gate is 105 cents, not 104.
        assertEquals("105", Host.sdk.lastRequest("/sdk/v1/Report/purchase").get("amount"));
    }
}
