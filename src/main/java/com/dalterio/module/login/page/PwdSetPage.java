/*
 * Last page of password recovery: takes the new password and has the SDK server set it with the
 * ticket the code check gave. A saved account of the same user takes the new password, and the
 * dialog goes back to LOGIN.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.model.AccountInfo;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.util.HashMap;

/**
 * Final step of password recovery. It reads the ticket and both names from static fields on
 * PwdMainPage, so it only works after the earlier steps have filled them.
 */
public class PwdSetPage extends BasePage<PwdSetPage> {

    private EditText pwdEt;

    public PwdSetPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        // The layout has to be inflated first, because view() looks up ids in the inflated content
        // view.
        inflate("rsdk_pwd_set_layout");
        pwdEt = view("rsdk_pwd_set_pwd_et");
        view("rsdk_pwd_set_submit_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "forget_change_button_submit");
                // The text is trimmed, so a password of only spaces counts as empty and is
                // rejected before any request is sent.
                resetPassword(pwdEt.getText().toString().trim());
            }
        });
    }

    private void resetPassword(final String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_new_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", PwdMainPage.ticket);
        // The new password is not sent as a plain parameter: it goes out encoded under the key
        // "pwd" in the "data" field.
        params.put("data", AccountStore.encodeKeyValue(activity, "pwd", pwd));
        HttpRequester.sendRequest(ApiUrls.PWD_RESET, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                EventTracker.trackEvent(activity, "forget_change_button_submit_done");
                // The new password is copied onto a saved account only if it matches these names,
                // so a device with no saved account for this user keeps its list unchanged.
                AccountInfo account = new AccountInfo();
                account.setUname(PwdMainPage.uName);
                account.setVname(PwdMainPage.vName);
                account.setPwd(pwd);
                AccountStore.updateAccountIfMatched(activity, account);
                ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_reset_done"));
                // Rebuilt so it fills in the saved account as it now stands.
                controller.replacePage(LoginPageController.LOGIN);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the server's own message. The page stays open, so the player can edit the
                // password and submit again.
                ToastUtils2.show(activity, msg);
            }
        });
    }
}
