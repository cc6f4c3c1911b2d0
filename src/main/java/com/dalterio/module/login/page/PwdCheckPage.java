/*
 * Third page of password recovery: asks the SDK server to send a code to the bound mobile or email
 * that checkType names, then has the server check the code typed. A good code gives a ticket for
 * the reset, and the page goes to PWD_SET.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class PwdCheckPage extends BasePage<PwdCheckPage> {

    /**
     * "mobile" or "email": which bound address gets the code. Set by PwdSelectPage before this
     * page is built.
     */
    public static String checkType;

    /**
     * The code field is read when the player taps next.
     */
    private EditText codeEt;

    public PwdCheckPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_pwd_check_layout");
        // byMobile is fixed when the page is built and only picks the tracking event names;
        // address() reads checkType again on each call.
        final boolean byMobile = "mobile".equals(checkType);
        TextView target = view("rsdk_pwd_check_target_tv");
        // mask() gets the bound mobile or email from PwdMainPage; for a mobile such as 13812345678
        // it shows 138****5678.
        target.setText(PwdSelectPage.mask(address()));
        codeEt = view("rsdk_pwd_check_code_et");
        view("rsdk_pwd_check_send_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, byMobile ? "forget_phone_button_msn" : "forget_mail_button_msn");
                sendCode();
            }
        });
        view("rsdk_pwd_check_next_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, byMobile ? "forget_phone_button_submit" : "forget_mail_button_submit");
                checkCode(codeEt.getText().toString().trim());
            }
        });
    }

    private String address() {
        // Any value other than "mobile", null included, picks the email.
        return "mobile".equals(checkType) ? PwdMainPage.mobile : PwdMainPage.email;
    }

    private void sendCode() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries the server's user name and the chosen address, both set earlier by
        // PwdMainPage.
        params.put("data", AccountStore.encodeBindInfo(activity, PwdMainPage.uName, address()));
        // There is no cooldown here, so each tap sends another request.
        HttpRequester.sendRequest(ApiUrls.PWD_SEND_CODE, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_code_sent"));
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.show(activity, msg);
            }
        });
    }

    private void checkCode(String code) {
        // An empty code is rejected before any request is made.
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_pwd_code_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The same encoded data as sendCode is sent, plus the typed code.
        params.put("data", AccountStore.encodeBindInfo(activity, PwdMainPage.uName, address()));
        params.put("code", code);
        HttpRequester.sendRequest(ApiUrls.PWD_CHECK_CODE, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The ticket is kept in PwdMainPage for the reset page to hand back.
                    PwdMainPage.ticket = JsonUtils.getString(new JSONObject(data), "ticket");
                } catch (JSONException e) {
                    ToastUtils2.show(activity, ErrorMessages.DATA_PARSE_ERROR);
                    // On a parse failure the player stays on this page and can try again.
                    return;
                }
                // replacePage builds PWD_SET anew, like the earlier recovery steps do for their
                // pages.
                controller.replacePage(LoginPageController.PWD_SET);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.show(activity, msg);
            }
        });
    }
}
