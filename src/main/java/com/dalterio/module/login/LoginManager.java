/*
 * Runs the SDK's login and account switch. login and switchAccount show the LoginDialog on LOGIN or
 * SWITCH unless one is already in progress. A page that gets a login reply from the SDK server
 * hands it to completeLogin (completeRegister for a new account): the account is saved as the
 * current one and in AccountRecords, the dialog closes, and the reply goes to ServerApi.submitLogin,
 * whose verify answers the SDK token. The token and user name are kept in SdkConfig and passed on
 * to loginCallback or switchCallback, whichever flow the dialog belongs to.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.os.Bundle;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.module.login.data.AccountRecords;
import com.dalterio.module.login.model.AccountInfo;
import com.dalterio.module.toutiao.ToutiaoReporter;
import com.dalterio.msdk.api.ServerApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    private static LoginManager instance;

    /**
     * The answer of a login or a switch. onSuccess gets the SDK token under "token".
     */
    public interface LoginCallback {
        void onSuccess(Bundle result);

        void onFailure(String msg);

        void onCancel(String msg);
    }

    public LoginCallback loginCallback;
    public LoginCallback switchCallback;
    private boolean loginInProgress;
    private boolean switchInProgress;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    public void setSwitchInProgress(boolean switchInProgress) {
        this.switchInProgress = switchInProgress;
    }

    public void login(Activity activity) {
        if (loginInProgress || switchInProgress) {
            return;
        }
        loginInProgress = true;
        new LoginDialog(activity, LoginPageController.LOGIN, true).show();
    }

    public void switchAccount(Activity activity) {
        if (loginInProgress || switchInProgress) {
            return;
        }
        switchInProgress = true;
        new LoginDialog(activity, LoginPageController.SWITCH, false).show();
    }

    /**
     * Sends a page's account request (login, register, phone login). A reply {"uname","vname",…}
     * completes the login with the typed password; a failure shows the server's message and the
     * dialog stays.
     */
    public void submitAccountRequest(final Activity activity, final LoginPageController controller, String url,
                                     HashMap<String, String> params, final String pwd, final boolean register) {
        HttpRequester.sendAccountRequest(url, ParamsBuilder.build(activity, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                AccountInfo account = new AccountInfo();
                try {
                    JSONObject reply = new JSONObject(data);
                    account.setUname(reply.getString("uname"));
                    account.setVname(reply.getString("vname"));
                } catch (JSONException e) {
                    ToastUtils2.show(activity, ErrorMessages.DATA_PARSE_ERROR);
                    return;
                }
                account.setPwd(pwd);
                if (register) {
                    completeRegister(activity, controller, account, data);
                } else {
                    completeLogin(activity, controller, account, data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.show(activity, msg);
            }
        });
    }

    /**
     * Every new account a page registers passes here, then logs in through completeLogin.
     */
    public void completeRegister(Activity activity, LoginPageController controller, AccountInfo account, String loginReply) {
        ToutiaoReporter.getInstance(activity).onRegister("account", true);
        completeLogin(activity, controller, account, loginReply);
    }

    /**
     * Every login a page completes (account, phone, register, one-click, switch) passes here.
     */
    public void completeLogin(final Activity activity, LoginPageController controller, AccountInfo account, String loginReply) {
        AccountStore.saveAccount(activity, account);
        AccountRecords.addAccount(activity, account);
        final LoginCallback callback = controller.getDialog().loginFlow ? loginCallback : switchCallback;
        controller.getDialog().dismiss();
        ServerApi.submitLogin(activity, loginReply, new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                String token;
                String uname;
                try {
                    JSONObject json = new JSONObject(data);
                    token = json.getString("token");
                    uname = json.getString("uname");
                } catch (JSONException e) {
                    onFailure(-1, ErrorMessages.DATA_PARSE_ERROR);
                    return;
                }
                SdkConfig.setAccessToken(activity, token);
                SdkConfig.setUserName(activity, uname);
                ToutiaoReporter.getInstance(activity).setUserUniqueId(uname);
                ToutiaoReporter.getInstance(activity).onLogin("account", true);
                loginInProgress = false;
                switchInProgress = false;
                Bundle result = new Bundle();
                result.putString("token", token);
                result.putString("uname", uname);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                loginInProgress = false;
                switchInProgress = false;
                ToastUtils2.show(activity, msg);
                callback.onFailure(msg);
            }
        });
    }
}
