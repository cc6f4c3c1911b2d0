/*
 * Drives the SDK login dialog through the Host harness. Host.launch starts the app, js calls the
 * page's bridge, and tap, type and back act on views found by resource name. toasts and jsCalls
 * report what was shown or sent to the page. Host.sdk is static and holds the server side's
 * accounts, codes, access tokens and requests, so tests seed accounts before launch and read codes
 * and tokens from it. The tests cover password, registration and phone-code login, back
 * navigation, the notice bar, account switch after logout, the saved-account popup and the
 * encrypted saved account.
 */
package com.dalterio.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.server.SdkAccounts;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Host host;

    @After
    public void tearDown() {
        // host stays null in a test that failed before Host.launch.
        if (host != null) {
            host.finish();
        }
    }

    private static void register(String name, String pwd) {
        // register runs before Host.launch, so the servers are started here for Host.sdk to be
        // ready.
        Host.startServers();
        SdkAccounts.Account account = new SdkAccounts.Account();
        // The server keys accounts by vname, while access tokens map to uname. The "u-" prefix
        // keeps the two apart, so a wrong mapping fails assertLoggedIn.
        account.uname = "u-" + name;
        account.vname = name;
        account.pwd = pwd;
        Host.sdk.accounts.accounts.put(name, account);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * The page got saveDeviceInfo and then checkLogin with a token the server gave to uname.
     */
    private void assertLoggedIn(String uname) {
        List<String> calls = host.jsCalls();
        // The last two page calls must be saveDeviceInfo and then checkLogin, in that order.
        assertTrue(calls.toString(), calls.get(calls.size() - 2).startsWith("javascript:saveDeviceInfo('"));
        String check = calls.get(calls.size() - 1);
        assertTrue(check, check.startsWith("javascript:checkLogin('app_id=1001&cch_id=1&token="));
        // The token is the text between "token=" and the last two characters, the closing quote
        // and parenthesis. For "javascript:checkLogin('app_id=1001&cch_id=1&token=abc')" it gives
        // "abc".
        String token = check.substring(check.indexOf("token=") + 6, check.length() - 2);
        assertEquals(uname, Host.sdk.accounts.accessTokens.get(token));
        // A finished login leaves no dialog open.
        assertNull(host.topDialog());
    }

    @Test
    public void loginWithNameAndPassword() {
        register("alice", "secret1");
        host = Host.launch();
        host.js("login", null);
        assertTrue(host.topDialog() instanceof LoginDialog);
        int sent = Host.sdk.requests.size();
        host.tap("rsdk_login_btn");
        // Each toasts() read holds only the toasts shown since the previous read, so one refusal
        // gives a one-element list.
        assertEquals("[账号不能为空]", host.toasts().toString());
        host.type("rsdk_login_account_et", "alice");
        host.tap("rsdk_login_btn");
        assertEquals("[密码不能为空]", host.toasts().toString());
        // Neither empty-field refusal reached the login endpoint; both were caught on the page.
        assertNull(Host.sdk.lastRequest("/sdk/v1/User/login"));
        host.type("rsdk_login_pwd_et", "wrong");
        host.tap("rsdk_login_btn");
        // A wrong password is refused with a toast, and the dialog stays open for another try.
        assertEquals("[账号或密码错误]", host.toasts().toString());
        assertNotNull(host.topDialog());
        host.type("rsdk_login_pwd_et", "secret1");
        host.tap("rsdk_login_btn");
        assertLoggedIn("u-alice");

        // After a restart, the login page is filled from the last successful login, password
        // included.
        host.restart();
        host.js("login", null);
        assertEquals("alice", text("rsdk_login_account_et"));
        assertEquals("secret1", text("rsdk_login_pwd_et"));
    }

    @Test
    public void registerAndPhoneLogin() {
        host = Host.launch();
        host.js("login", null);
        host.tap("rsdk_login_register_tv");
        host.type("rsdk_register_account_et", "bob");
        host.type("rsdk_register_pwd_et", "pw-bob");
        host.tap("rsdk_register_btn");
        // The server stores the password exactly as typed on the register page.
        assertEquals("pw-bob", Host.sdk.accounts.accounts.get("bob").pwd);
        assertLoggedIn(Host.sdk.accounts.accounts.get("bob").uname);

        host.js("login", null);
        host.tap("rsdk_login_phone_tv");
        host.type("rsdk_phone_number_et", "13800000000");
        host.tap("rsdk_phone_code_btn");
        assertEquals("[验证码已发送]", host.toasts().toString());
        // The send button stays disabled once a code has gone out.
        assertFalse(host.find("rsdk_phone_code_btn").isEnabled());
        // The code is taken from the server's codes map, keyed by phone number.
        host.type("rsdk_phone_code_et", Host.sdk.accounts.codes.get("13800000000"));
        host.tap("rsdk_phone_login_btn");
        // A code login with an unregistered number leaves an account keyed by that number.
        assertLoggedIn(Host.sdk.accounts.accounts.get("13800000000").uname);

        host.js("login", null);
        host.tap("rsdk_login_phone_tv");
        host.tap("rsdk_phone_register_tv");
        // The phone page's register link opens the register page with a generated name, "sj" plus
        // eight word characters, and an eight-character password.
        String name = text("rsdk_register_account_et");
        String pwd = text("rsdk_register_pwd_et");
        assertTrue(name, name.matches("sj\\w{8}") && pwd.length() == 8);
        host.tap("rsdk_register_btn");
        assertEquals(pwd, Host.sdk.accounts.accounts.get(name).pwd);
        assertLoggedIn(Host.sdk.accounts.accounts.get(name).uname);
    }

    @Test
    public void backWalksThePagesAndCancelOpensTheLoginAgain() {
        host = Host.launch();
        host.js("login", null);
        LoginDialog first = (LoginDialog) host.topDialog();
        // Each pair is a link on the login page and a view found only on the page it opens.
        // host.find serves as the check that each page is showing.
        String[][] walks = {
                {"rsdk_login_register_tv", "rsdk_register_btn"},
                {"rsdk_login_phone_tv", "rsdk_phone_login_btn"},
                {"rsdk_login_forget_tv", "rsdk_pwd_main_next_btn"},
                {"rsdk_login_agreement_tv", "rsdk_protocol_web"},
                {"rsdk_login_privacy_tv", "rsdk_protocol_web"},
        };
        for (String[] walk : walks) {
            host.tap(walk[0]);
            host.find(walk[1]);
            // Back from each of these pages must return to the login page, where the login button
            // is found again.
            host.back();
            host.find("rsdk_login_btn");
        }
        host.tap("rsdk_login_phone_tv");
        host.tap("rsdk_phone_register_tv");
        host.back();
        host.tap("rsdk_login_forget_tv");
        host.tap("rsdk_pwd_main_cannot_tv");
        // From the page behind the forget page's second link, back returns to the forget page, and
        // one more back returns to the login page.
        host.back();
        host.find("rsdk_pwd_main_next_btn");
        host.back();

        // The notice bar shows when the server gives a notice URL, and tapping it starts an
        // activity for that URL.
        assertTrue(host.find("rsdk_user_ml_notice_rl").isShown());
        host.tap("rsdk_user_ml_notice_rl");
        Intent open = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Host.sdk.noticeUrl, open.getDataString());

        // Back on the login page itself logs login_cancel, closes that dialog and opens a new
        // LoginDialog in its place.
        host.back();
        assertTrue(logged("login_cancel"));
        assertFalse(first.isShowing());
        assertTrue(host.topDialog() instanceof LoginDialog);
        assertNotSame(first, host.topDialog());
        host.find("rsdk_login_btn");
    }

    @Test
    public void noticeBarNeedsTextAndUrl() {
        // Host.sdk is shared static state, so the URL is restored in finally to keep the notice
        // bar showing for the other tests.
        String url = Host.sdk.noticeUrl;
        // The servers must exist before noticeUrl can be changed.
        Host.startServers();
        Host.sdk.noticeUrl = "";
        try {
            host = Host.launch();
            host.js("login", null);
            // With an empty URL the bar is GONE, not just hidden.
            assertEquals(View.GONE, host.find("rsdk_user_ml_notice_rl").getVisibility());
        } finally {
            Host.sdk.noticeUrl = url;
        }
    }

    @Test
    public void switchAfterLogout() {
        register("carol", "pw-carol");
        host = Host.launch();
        host.js("login", null);
        host.type("rsdk_login_account_et", "carol");
        host.type("rsdk_login_pwd_et", "pw-carol");
        host.tap("rsdk_login_btn");
        // Drains the page calls from the first login.
        host.jsCalls();
        host.js("loginOut", null);
        host.js("login", null);
        // After a logout, the login call opens the dialog in switch mode, with loginFlow false and
        // the last account's name shown.
        assertFalse(((LoginDialog) host.topDialog()).loginFlow);
        assertEquals("carol", text("rsdk_switch_account_tv"));
        host.tap("rsdk_switch_login_btn");
        assertLoggedIn("u-carol");

        host.js("loginOut", null);
        host.js("login", null);
        // Back from the switch page closes the dialog without reopening login, and logs
        // switch_cancel.
        host.back();
        assertNull(host.topDialog());
        assertTrue(logged("switch_cancel"));
    }

    @Test
    public void switchToAPhoneCodeAccountTakesANewCode() {
        host = Host.launch();
        host.js("login", null);
        host.tap("rsdk_login_phone_tv");
        host.type("rsdk_phone_number_et", "13800000001");
        host.tap("rsdk_phone_code_btn");
        host.type("rsdk_phone_code_et", Host.sdk.accounts.codes.get("13800000001"));
        host.tap("rsdk_phone_login_btn");
        host.js("loginOut", null);
        host.js("login", null);
        host.tap("rsdk_switch_login_btn");
        assertEquals("13800000001", text("rsdk_phone_number_et"));
        host.tap("rsdk_phone_code_btn");
        host.type("rsdk_phone_code_et", Host.sdk.accounts.codes.get("13800000001"));
        host.tap("rsdk_phone_login_btn");
        assertLoggedIn(Host.sdk.accounts.accounts.get("13800000001").uname);
        assertTrue(logged("SDK切换帐号成功"));
    }

    private static boolean logged(String end) {
        // Searches the log lines under Global.TAG for one ending with the text. It is used for
        // events with no visible effect on the page.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Global.TAG)) {
            if (item.msg.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test accounts follow "u-"+name, name and "pw-"+name, so a filled password shows which
     * account was picked.
     */
    private static AccountInfo account(String name) {
        AccountInfo account = new AccountInfo();
        account.setUname("u-" + name);
        account.setVname(name);
        account.setPwd("pw-" + name);
        return account;
    }

    @Test
    public void accountPopupPicksAndDeletes() {
        host = Host.launch();
        // Two records are added and eve is saved as the current account, so the login page starts
        // filled with eve.
        AccountRecords.addAccount(host.activity(), account("dan"));
        AccountRecords.addAccount(host.activity(), account("eve"));
        AccountStore.saveAccount(host.activity(), account("eve"));
        host.js("login", null);
        assertEquals("eve", text("rsdk_login_account_et"));

        host.tap("rsdk_login_more_tv");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds dan, so here the later-added eve is listed first. Picking an item fills
        // both fields and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("dan", text("rsdk_login_account_et"));
        assertEquals("pw-dan", text("rsdk_login_pwd_et"));
        assertFalse(popup.isShowing());

        host.tap("rsdk_login_more_tv");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = (ListView) popup.getContentView();
        // Deleting the first row removes eve from the records while the popup stays open.
        deleteFirst(list);
        assertEquals("[dan]", names());
        // The popup still shows over the login page.
        assertEquals("dan", ((TextView) host.topDialog().findViewById(
                ResourceUtils.getId("rsdk_login_account_et", host.activity()))).getText().toString());
        deleteFirst(list);
        // settle runs queued work before the checks that follow.
        host.settle();
        assertEquals("[]", names());
        // With the last record gone, no saved account remains, the popup closes and the name field
        // is cleared.
        assertNull(AccountStore.loadAccount(host.activity()));
        assertFalse(popup.isShowing());
        assertEquals("", text("rsdk_login_account_et"));
        // A null list is allowed too: the popup is built and shows nothing.
        new AccountPopup(host.activity(), 100, null, false, null).showAt(host.find("rsdk_login_more_tv"), 0, 0);
        // A popup built on a null list is not the latest window, so the earlier popup is still
        // returned.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // One-click login sets PhoneNumberAuthHelper's button text and one XML config, and then
        // leaves the phone login page showing.
        host.tap("rsdk_login_oneclick_btn");
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(host.activity(), null);
        assertEquals("本机号码一键登录", helper.authUIConfig.values.get("logBtnText"));
        assertEquals(1, helper.xmlConfigs.size());
        host.find("rsdk_phone_login_btn");
    }

    private void deleteFirst(ListView list) {
        // Builds the view for row 0 and clicks its delete image, as a tap on the popup's first row
        // would.
        list.getAdapter().getView(0, null, list)
                .findViewById(ResourceUtils.getId("rsdk_user_api_del_img", host.activity())).performClick();
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (AccountInfo account : AccountRecords.getAccounts(host.activity())) {
            // Joins vnames with ", " inside brackets, like List.toString, so two accounts give
            // "[x, y]" and none gives "[]".
            names.append(names.length() == 0 ? "" : ", ").append(account.getVname());
        }
        return "[" + names + "]";
    }

    @Test
    public void savedAccountRoundTripsThroughTheCipher() {
        host = Host.launch();
        AccountInfo account = account("fay");
        account.setVisitor(true);
        AccountStore.saveAccount(host.activity(), account);
        // The stored preference text must not contain the plain password.
        assertFalse(SdkPreferences.getSavedAccount(host.activity()).contains("pw-fay"));
        // loadAccount gives back an account equal to the saved one, visitor flag included.
        assertEquals(account, AccountStore.loadAccount(host.activity()));
        // A different account, gus against the saved fay, leaves the saved account unchanged.
        AccountStore.updateAccountIfMatched(host.activity(), account("gus"));
        assertEquals(account, AccountStore.loadAccount(host.activity()));
    }
}
