/*
 * The login page: account and password (filled from the saved account), a list of the accounts
 * used on this device, login, one-click login with the phone's number, and links to phone login,
 * registration, password recovery and the two agreements. One-click login asks the carrier for a
 * token with AuthUiConfigurator's page settings; when it can't give one, the page shows PHONE.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountPopup;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.AuthUiConfigurator;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.util.HashMap;

public class LoginMainPage extends BasePage<LoginMainPage> {

    private EditText accountEt;
    private EditText pwdEt;

    public LoginMainPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_login_main_layout");
        accountEt = view("rsdk_login_account_et");
        pwdEt = view("rsdk_login_pwd_et");
        // loadAccount's result fills both fields; when it returns null, both fields start blank.
        fill(AccountStore.loadAccount(activity));
        view("rsdk_login_more_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccounts();
            }
        });
        view("rsdk_login_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "login_button_submit");
                login();
            }
        });
        view("rsdk_login_oneclick_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "click_oneclick");
                oneClickLogin();
            }
        });
        // Each link opens one page by name; the phone and register links lead to PHONE and
        // ACCOUNT.
        link("rsdk_login_phone_tv", LoginPageController.PHONE);
        link("rsdk_login_register_tv", LoginPageController.ACCOUNT);
        link("rsdk_login_forget_tv", LoginPageController.PWD_MAIN);
        link("rsdk_login_agreement_tv", LoginPageController.AGREEMENT);
        link("rsdk_login_privacy_tv", LoginPageController.PRIVACY_POLICY);
    }

    /**
     * Every link sets returnPage to LOGIN before navigating, not only the agreement and privacy
     * links.
     */
    private void link(String idName, final String pageName) {
        view(idName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement pages go back to where they were opened from.
                ProtocolPage.returnPage = LoginPageController.LOGIN;
                controller.showPage(pageName);
            }
        });
    }

    private void fill(AccountInfo account) {
        // A null account clears both fields, so callers can reset the form with fill(null).
        accountEt.setText(account == null ? "" : account.getVname());
        pwdEt.setText(account == null ? "" : account.getPwd());
    }

    private void showAccounts() {
        // The popup is anchored on the account field's parent row and made the same width as that
        // row.
        View row = (View) accountEt.getParent();
        // The list is read from AccountRecords each time the popup opens, so it shows adds and
        // removals made since the last time.
        new AccountPopup(activity, row.getWidth(), AccountRecords.getAccounts(activity), false,
                new AccountPopup.AccountPopupListener() {
                    @Override
                    public void onDismissed() {
                        // Fields are cleared on dismissal only when AccountStore no longer has a
                        // current account. Otherwise whatever was typed or selected stays.
                        if (AccountStore.loadAccount(activity) == null) {
                            fill(null);
                        }
                    }

                    @Override
                    public void onAccountSelected(AccountInfo selectedAccount) {
                        fill(selectedAccount);
                    }

                    @Override
                    public void onAccountRemoved(AccountInfo account) {
                        // The fields take whatever account the popup passes here; a null clears
                        // both.
                        fill(account);
                    }
                }).showAt(row, 0, 0);
    }

    private void login() {
        // Like the register page, the name is trimmed and the password is sent exactly as typed.
        String name = accountEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.show(activity, text(activity, "rsdk_login_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils2.show(activity, text(activity, "rsdk_login_pwd_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", AccountStore.encodeLoginInfo(activity, name, pwd));
        // The same request path as registration, differing only in the URL and in passing false as
        // the last argument.
        LoginManager.getInstance().submitAccountRequest(activity, controller, ApiUrls.USER_LOGIN, params, pwd, false);
    }

    private void oneClickLogin() {
        // Only onTokenFailed is overridden here. When the carrier can't give a token, the player
        // is moved to code login on PHONE.
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenFailed(String ret) {
                EventTracker.trackEvent(activity, "fail_takeano");
                controller.showPage(LoginPageController.PHONE);
            }
        });
        // The page settings are applied before the token request so that the request uses them.
        new AuthUiConfigurator(helper, activity).applyConfig();
        // The token request waits at most 5000 ms.
        helper.getLoginToken(activity, 5000);
    }

    /**
     * A string of login_strings.xml by name.
     */
    static String text(Activity activity, String name) {
        // The name is resolved to a resource id at runtime. The other login pages call this
        // package-private helper for their toast texts.
        return activity.getString(ResourceUtils.getStringId(name, activity));
    }
}
