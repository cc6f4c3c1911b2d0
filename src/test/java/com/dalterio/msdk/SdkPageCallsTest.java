/*
 * The SDK calls the page makes through ChannelSDK and SJoyMSDK (role reports, rename, online and
 * offline, the SDK web page, the exit dialog) and the ServerApi calls, against the server stand-in.
 */
package com.dalterio.msdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.UrlConfig;
import com.dalterio.framework.device.DeviceInfo;
import com.dalterio.msdk.api.ServerApi;
import com.dalterio.msdk.model.constant.MsdkConstant;
import com.teldevia.zssanguo.host.Host;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkPageCallsTest {

    private Host host;
    private String device;

    @Before
    public void setUp() {
        // The agreement URLs are cleared before launch, so the ServerApi test can show that init
        // set them again.
        UrlConfig.userAgreementUrl = null;
        UrlConfig.privacyPolicyUrl = null;
        host = Host.launch();
        device = DeviceInfo.getInstance().getDeviceId(host.activity());
    }

    @After
    public void tearDown() {
        host.finish();
    }

    /**
     * createroletime is in milliseconds and timestamp in seconds, so one role text tests both time
     * cuts.
     */
    private static String role(int tag, String name) {
        return "{\"tag\":" + tag + ",\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r1\",\"rolename\":\""
                + name + "\",\"rolelv\":\"2\",\"createroletime\":1600000000123,\"timestamp\":1600000500}";
    }

    /**
     * Writes a private field by reflection. A null target sets a static field, as for the SJoyMSDK
     * instance.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void roleReportsTrackTheirEventsAndEnteringSubmitsTheRole() {
        // Only events after this count are checked, since launch and earlier steps may already
        // have added some.
        int before = Host.sdk.events.size();
        host.js("sendRoleInfo", role(3, "Liu"));
        host.js("sendRoleInfo", role(4, "Liu"));
        host.js("sendRoleInfo", role(5, "Liu"));
        // Tags 3, 4 and 5 become the events create, enter and up_level. Entering also submits the
        // role with its server id.
        assertEquals(Arrays.asList("create", "enter", "up_level"), Host.sdk.events.subList(before, before + 3));
        assertEquals("Liu", Host.sdk.roleNames.get(device));
        assertEquals("s1", Host.sdk.lastRequest("/sdk/v1/Role/submit").get("sid"));
    }

    @Test
    public void onlyTagsThreeToFiveReachTheSdkWithTimesInSeconds() throws Exception {
        final List<HashMap<String, String>> reports = new ArrayList<>();
        set(null, SJoyMSDK.class, "instance", new SJoyMSDK() {
            @Override
            public void roleCreate(HashMap<String, String> roleInfo) {
                reports.add(roleInfo);
            }

            @Override
            public void roleEnterGame(HashMap<String, String> roleInfo) {
                reports.add(roleInfo);
            }

            @Override
            public void roleUpgrade(HashMap<String, String> roleInfo) {
                reports.add(roleInfo);
            }
        });
        for (int tag = 0; tag <= 5; tag++) {
            host.js("sendRoleInfo", role(tag, "Liu"));
        }
        // Tags 0, 1 and 2 are dropped before the SDK, leaving 3 reports in tag order.
        assertEquals(3, reports.size());
        // milliseconds are cut to seconds, seconds stay
        assertEquals("1600000000", reports.get(0).get(MsdkConstant.SUBMIT_TIME_CREATE));
        // The third report is tag 5's level-up, whose seconds value 1600000500 stays as it is.
        assertEquals("1600000500", reports.get(2).get(MsdkConstant.SUBMIT_TIME_LEVELUP));
    }

    @Test
    public void renameSubmitsTheNewNameAndOnlineOfflineAreRecorded() {
        host.js("roleUpdate", "{\"serverid\":\"s1\",\"rolename\":\"Guan\",\"oldname\":\"Liu\"}");
        assertEquals("Guan", Host.sdk.roleNames.get(device));
        host.js("onlineGameRole");
        assertEquals("online", Host.sdk.roleStates.get(device));
        host.js("offlineGameRole");
        assertEquals("offline", Host.sdk.roleStates.get(device));
    }

    @Test
    public void sdkWebPageShowsInADialogOrTheBrowser() {
        // The page's call shows the URL in an in-app dialog's WebView. The close button dismisses
        // it.
        String url = Host.sdk.url() + "/doc/news.html";
        host.js("openSdkWebPage", url);
        Dialog dialog = host.topDialog();
        assertEquals(url, shadowOf((WebView) host.find("sdk_web_view")).getLastLoadedUrl());
        host.tap("sdk_web_close");
        assertFalse(dialog.isShowing());

        // With RS_WEB_NORMAL_TYPE the same URL goes to an ACTION_VIEW intent for the browser
        // instead.
        SJoyMSDK.getInstance().openSdkWebPage(host.activity(), url, MsdkConstant.RS_WEB_NORMAL_TYPE);
        Intent browser = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        // The game's own onExitGameSuccess ends the process with System.exit, which would end the
        // test JVM, so a recording callback takes its place.
        final List<String> exits = new ArrayList<>();
        set(SJoyMSDK.getInstance(), SJoyMSDK.class, "callback", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SJoyMsdkCallback.class}, (proxy, method, args) -> {
                    exits.add(method.getName());
                    return null;
                }));
        // Back opens the exit dialog, and button2 ("继续游戏") keeps playing and reports
        // onExitGameFail. The next back reopens the dialog and the one after closes it, which also
        // reports onExitGameFail. The last back opens it again, and button1 quits with
        // onExitGameSuccess.
        host.back();
        assertEquals("继续游戏", ((TextView) host.find("button2")).getText().toString());
        host.tap("button2");
        host.back();
        host.back();
        host.back();
        host.tap("button1");
        assertEquals(Arrays.asList("onExitGameFail", "onExitGameFail", "onExitGameSuccess"), exits);
    }

    /**
     * code stays -2 until an answer arrives. Success sets it to 0, and a failure keeps the
     * server's code and message.
     */
    static class Reply implements RSHttpCallback {
        int code = -2;
        String text;

        @Override
        public void onSuccess(String data) {
            code = 0;
            text = data;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            text = msg;
        }
    }

    @Test
    public void serverApiCallsAreCheckedByTheServer() throws Exception {
        assertEquals(Host.sdk.url() + "/doc/user_agreement.html", UrlConfig.userAgreementUrl);
        assertEquals(Host.sdk.url() + "/doc/privacy_policy.html", UrlConfig.privacyPolicyUrl);
        Context context = host.activity();
        Reply channel = new Reply();
        ServerApi.fetchChannelAgreement(context, channel);
        host.settle();
        assertEquals(Host.sdk.url() + "/doc/channel_agreement.html",
                new JSONObject(channel.text).optString("channel_agreement"));

        // submitIdentity uses the stored user name and token. The server keeps the id number and
        // age under that name.
        SdkConfig.setUserName(context, "zhang");
        SdkConfig.setAccessToken(context, "token1");
        Reply identity = new Reply();
        ServerApi.submitIdentity(context, "110101199001011234", "30", identity);
        host.settle();
        assertEquals(0, identity.code);
        assertEquals("110101199001011234", Host.sdk.identities.get("zhang").optString("id_confirm"));
        assertEquals("30", Host.sdk.identities.get("zhang").optString("age"));

        // After the stored key changes, the server can no longer read u_info and answers 1003. A
        // role submit with an empty name is refused with 1001.
        SdkConfig.setEncryptKey(context, "another key");
        Reply wrongKey = new Reply();
        ServerApi.submitIdentity(context, "110101199001011234", "31", wrongKey);
        Reply noName = new Reply();
        ServerApi.submitRoleInfo(context, "s1", "", noName);
        host.settle();
        assertEquals("1003 u_info can't be read", wrongKey.code + " " + wrongKey.text);
        assertEquals("1001 role_name is required", noName.code + " " + noName.text);
    }
}
