/*
 * First page of password recovery: takes an account name and asks the SDK server which mobile and
 * email the account has bound, then goes on to PWD_SELECT. A link leads to PWD_CANNOT for players
 * who can't use either. The recovery pages share what they learn through the static fields here.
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
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.ErrorMessages;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdMainPage extends BasePage<PwdMainPage> {

    /**
     * The account being recovered: the name typed, the server's user name for it and its bound
     * mobile and email ("" when not bound).
     */
    static String vName;
    static String uName;
    static String mobile;
    static String email;
    /**
     * Given by the server once the code is checked; the password reset hands it back.
     */
    static String ticket;

    private EditText accountEt;

    public PwdMainPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_pwd_main_layout");
        accountEt = view("rsdk_pwd_main_account_et");
        view("rsdk_pwd_main_next_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "forget_account_button_confirm");
                queryBindInfo(accountEt.getText().toString().trim());
            }
        });
        view("rsdk_pwd_main_cannot_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showPage(LoginPageController.PWD_CANNOT);
            }
        });
    }

    private void queryBindInfo(final String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_account_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", AccountStore.encodeAccountName(activity, name));
        HttpRequester.sendRequest(ApiUrls.PWD_BIND_INFO, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject bind = new JSONObject(data);
                    vName = name;
                    uName = JsonUtils.getString(bind, "uname");
                    mobile = JsonUtils.getString(bind, "mobile");
                    email = JsonUtils.getString(bind, "email");
                } catch (JSONException e) {
                    ToastUtils2.show(activity, ErrorMessages.DATA_PARSE_ERROR);
                    return;
                }
                if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
                    ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_no_bind"));
                    return;
                }
                // Rebuilt so it shows this account's addresses.
                controller.replacePage(LoginPageController.PWD_SELECT);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.show(activity, msg);
            }
        });
    }
}
