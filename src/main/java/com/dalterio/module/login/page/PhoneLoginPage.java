/*
 * Logs in with a phone number and the code the SDK server sends to it; the server makes an
 * account for a number it doesn't know. "Get code" waits 60 seconds before it can be used again.
 * A link leads to quick registration (DEFAULT_ACCOUNT). The switch page sets number, read once
 * when the page is built, for an account that only a code can sign in.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.AccountStore;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.util.HashMap;

public class PhoneLoginPage extends BasePage<PhoneLoginPage> {

    /**
     * The switch page sets this static before the page is built; it is shared across all
     * instances.
     */
    public static String number;

    private EditText phoneEt;
    private EditText codeEt;
    private Button codeBtn;
    private CountDownTimer timer;

    public PhoneLoginPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_phone_login_layout");
        phoneEt = view("rsdk_phone_number_et");
        // The preset number is read once and then cleared, so later builds of this page start with
        // an empty field. setText(null) shows an empty field.
        phoneEt.setText(number);
        number = null;
        codeEt = view("rsdk_phone_code_et");
        codeBtn = view("rsdk_phone_code_btn");
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "click_textlogin_obtainsmscode");
                sendCode();
            }
        });
        view("rsdk_phone_login_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "click_textlogin_login");
                login();
            }
        });
        view("rsdk_phone_register_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "click_textlogin_accountreg");
                controller.showPage(LoginPageController.DEFAULT_ACCOUNT);
            }
        });
    }

    private void sendCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_phone_empty"));
            return;
        }
        // The button is disabled before the request so repeated taps can't send more requests. It
        // is enabled again on failure, or when the countdown ends.
        codeBtn.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // The number goes only in encoded form under "data".
        params.put("data", AccountStore.encodeKeyValue(activity, "mobile", phone));
        HttpRequester.sendRequest(ApiUrls.SEND_PHONE_CODE, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_phone_code_sent"));
                // The countdown runs for 60000 ms and ticks every 1000 ms. The label uses integer
                // division, so 42700 ms left shows "42s".
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long left) {
                        codeBtn.setText(left / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the button is enabled again and its label goes
                        // back from the seconds to the "get code" text.
                        resetCodeButton();
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.show(activity, msg);
                // After a failed send the button is enabled at once, with no countdown.
                codeBtn.setEnabled(true);
            }
        });
    }

    private void resetCodeButton() {
        codeBtn.setEnabled(true);
        codeBtn.setText(LoginMainPage.text(activity, "rsdk_phone_get_code"));
    }

    private void login() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_phone_empty"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(activity, LoginMainPage.text(activity, "rsdk_phone_code_empty"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", AccountStore.encodeKeyValue(activity, "mobile", phone));
        // The code is sent as typed, after trimming, beside the encoded number.
        params.put("code", code);
        // Code login has no password, so "" is passed where the other pages pass the typed
        // password.
        LoginManager.getInstance().submitAccountRequest(activity, controller, ApiUrls.PHONE_LOGIN, params, "", false);
    }

    @Override
    public void destroy() {
        // A timer exists only after a code was sent. Cancelling it stops later ticks from changing
        // the button after the page is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
