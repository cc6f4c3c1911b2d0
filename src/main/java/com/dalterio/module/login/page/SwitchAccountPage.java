/*
 * The switch page: logs in again as one of the accounts used on this device, the saved one first,
 * picked from a list under its name. An account made by a phone code has no saved password: it
 * goes to PHONE with its number filled in, where a new code signs it in. Another account goes to
 * LOGIN.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountPopup;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.util.HashMap;

/**
 * Lets the player log in again as an account recorded on this device. The account is chosen once
 * when the page is built and then changed only through the popup.
 */
public class SwitchAccountPage extends BasePage<SwitchAccountPage> {

    private TextView accountTv;
    /**
     * This is the account the login button uses. It stays null only when nothing is saved and the
     * records list is empty.
     */
    private AccountInfo account;

    public SwitchAccountPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_switch_layout");
        accountTv = view("rsdk_switch_account_tv");
        // The saved account comes first. If there is none, the first record is used, so the page
        // still offers something whenever any record exists.
        account = AccountStore.loadAccount(activity);
        if (account == null && !AccountRecords.getAccounts(activity).isEmpty()) {
            account = AccountRecords.getAccounts(activity).get(0);
        }
        accountTv.setText(account == null ? "" : account.getVname());
        accountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again on every tap, so the popup shows the current records. Its
                // width matches the account field it drops down from.
                new AccountPopup(activity, accountTv.getWidth(), AccountRecords.getAccounts(activity), true,
                        new AccountPopup.AccountPopupListener() {
                            @Override
                            public void onDismissed() {
                            }

                            @Override
                            public void onAccountSelected(AccountInfo selectedAccount) {
                                account = selectedAccount;
                                accountTv.setText(account.getVname());
                            }

                            @Override
                            public void onAccountRemoved(AccountInfo removed) {
                            }
                        }).showAt(accountTv, 0, 0);
            }
        });
        view("rsdk_switch_login_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "change_button_submit");
                // With no saved account and no records, nothing can be logged in, so a toast is
                // shown and no request is sent.
                if (account == null) {
                    ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_switch_no_account"));
                    return;
                }
                // An account made by phone code has no password. The static number is set before
                // the switch, so PhoneLoginPage finds it filled in when it is built.
                if (TextUtils.isEmpty(account.getPwd())) {
                    PhoneLoginPage.number = account.getVname();
                    controller.replacePage(LoginPageController.PHONE);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // The name and password are encoded together into "data". The password is also
                // passed on its own to the login request.
                params.put("data", AccountStore.encodeLoginInfo(activity, account.getVname(), account.getPwd()));
                LoginManager.getInstance().submitAccountRequest(activity, controller, ApiUrls.USER_LOGIN, params, account.getPwd(), false);
            }
        });
        view("rsdk_switch_other_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "change_button_other");
                controller.showPage(LoginPageController.LOGIN);
            }
        });
    }
}
