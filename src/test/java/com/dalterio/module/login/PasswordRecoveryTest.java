/*
 * Password recovery through the login dialog: PWD_MAIN, PWD_SELECT, PWD_CHECK and PWD_SET against
 * the SDK server stand-in, then a login with the new password.
 */
package com.dalterio.module.login;

import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.server.SdkAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    private Host host;
    private SdkAccounts.Account account;

    @Before
    public void setUp() {
        host = Host.launch();
        account = new SdkAccounts.Account();
        // nanoTime keeps the name unique, because Host.sdk's accounts are static and shared by
        // every test.
        account.vname = "pwd" + System.nanoTime();
        account.uname = "u" + account.vname;
        account.pwd = "old-pass";
        // The mobile makes the mobile option available. The select page shows it masked as
        // "138****1111", with the first three and last four digits.
        account.mobile = "13800001111";
        Host.sdk.accounts.accounts.put(account.vname, account);
    }

    @After
    public void tearDown() {
        host.finish();
    }

    /** Opens LOGIN, then PWD_CHECK by mobile for the account, and asks for a code. */
    private String openCheckPage() {
        host.js("login", null);
        host.tap("rsdk_login_forget_tv");
        host.type("rsdk_pwd_main_account_et", account.vname);
        host.tap("rsdk_pwd_main_next_btn");
        // The screen text doubles as the failure message, so a missing mask shows what was on
        // screen instead.
        assertTrue(host.screen(), host.screen().contains("138****1111"));
        host.tap("rsdk_pwd_select_mobile_tv");
        host.tap("rsdk_pwd_check_send_btn");
        // Returns the code the server issued for the account's mobile.
        return Host.sdk.accounts.codes.get(account.mobile);
    }

    @Test
    public void recoveryByMobileSetsANewPasswordThatLogsIn() {
        host.type("rsdk_pwd_check_code_et", openCheckPage());
        host.tap("rsdk_pwd_check_next_btn");
        host.type("rsdk_pwd_set_pwd_et", "new-pass");
        host.tap("rsdk_pwd_set_submit_btn");
        // account is the same object the server holds, so the reset is seen on it directly.
        assertEquals("new-pass", account.pwd);
        assertTrue(host.toasts().contains("密码已重置，请重新登录"));

        // After the reset toast, the dialog is back on the login page, ready for the new password.
        host.type("rsdk_login_account_et", account.vname);
        host.type("rsdk_login_pwd_et", "new-pass");
        // Drains earlier page calls, so only this login's calls are searched.
        host.jsCalls();
        host.tap("rsdk_login_btn");
        assertTrue(host.jsCalls().stream().anyMatch(c -> c.contains("checkLogin(")));
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedOnThePage() {
        String code = openCheckPage();
        host.toasts();
        int checks = checkRequests();
        host.tap("rsdk_pwd_check_next_btn");
        // An empty code is refused on the page, and no checkCode request goes out.
        assertEquals(checks, checkRequests());
        // Picks a six-digit code that surely differs from the issued one.
        host.type("rsdk_pwd_check_code_et", code.equals("000000") ? "111111" : "000000");
        host.tap("rsdk_pwd_check_next_btn");
        // The empty-code refusal and the wrong-code refusal come in that order.
        assertEquals("[验证码不能为空, 验证码错误]", host.toasts().toString());
        host.find("rsdk_pwd_check_code_et");
        // A refused code leaves the old password in place.
        assertEquals("old-pass", account.pwd);
    }

    private int checkRequests() {
        // Counts the recorded requests whose _path is the check-code endpoint.
        return (int) Host.sdk.requests.stream().filter(r -> "/sdk/v1/Pwd/checkCode".equals(r.get("_path"))).count();
    }
}
