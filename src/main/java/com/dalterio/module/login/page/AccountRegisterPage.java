/*
 * Registers a new account with a name and a password, then logs in as it. The DEFAULT_ACCOUNT
 * form starts with a generated name and password, shown so the player can keep them. A link leads
 * to phone login.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.security.SecureRandom;
import java.util.HashMap;

public class AccountRegisterPage extends BasePage<AccountRegisterPage> {

    /**
     * The alphabet holds 23 letters and 8 digits (31 characters), with no i, l, o, 0 or 1. An
     * 8-character value has 31^8 possible values.
     */
    private static final String CHARS = "abcdefghjkmnpqrstuvwxyz23456789";

    private final String type;
    private EditText accountEt;
    private EditText pwdEt;

    public AccountRegisterPage(Activity activity, LoginPageController controller) {
        // The two-argument form uses ACCOUNT, so this form starts with empty fields.
        this(activity, controller, LoginPageController.ACCOUNT);
    }

    public AccountRegisterPage(Activity activity, LoginPageController controller, String type) {
        super(activity, controller);
        this.type = type;
    }

    @Override
    public void init() {
        inflate("rsdk_register_layout");
        accountEt = view("rsdk_register_account_et");
        pwdEt = view("rsdk_register_pwd_et");
        // Only DEFAULT_ACCOUNT pre-fills the form. The flag is final so both click listeners can
        // use it to choose their event names.
        final boolean generated = LoginPageController.DEFAULT_ACCOUNT.equals(type);
        if (generated) {
            // For example, "sj" plus 8 random characters gives a 10-character name such as "sj"
            // followed by eight letters or digits from CHARS.
            accountEt.setText("sj" + random(8));
            pwdEt.setText(random(8));
        }
        view("rsdk_register_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, generated ? "reg_account_default_button_submit" : "reg_account_button_submit");
                register();
            }
        });
        view("rsdk_register_phone_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, generated ? "reg_account_default_button_phone" : "reg_account_button_phone");
                controller.showPage(LoginPageController.PHONE);
            }
        });
    }

    private static String random(int length) {
        // A new SecureRandom is made on each call, and the name and the password each make their
        // own.
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(31) returns an index from 0 to 30, so every character comes from CHARS.
            text.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return text.toString();
    }

    private void register() {
        // The name is trimmed but the password isn't, so spaces in a password are sent as typed.
        String name = accountEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_login_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_login_pwd_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", AccountStore.encodeLoginInfo(activity, name, pwd));
        // Both the encoded form and the plain password are passed. The final true is the one
        // difference from the login page's call, which passes false.
        LoginManager.getInstance().submitAccountRequest(activity, controller, ApiUrls.USER_REGISTER, params, pwd, true);
    }
}
