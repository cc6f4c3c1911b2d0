/*
 * Second page of password recovery: shows the mobile and the email the account has bound, masked,
 * each only when bound. Choosing one sets PwdCheckPage.checkType to "mobile" or "email" and goes
 * to PWD_CHECK.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

public class PwdSelectPage extends BasePage<PwdSelectPage> {

    public PwdSelectPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_pwd_select_layout");
        bindChoice("rsdk_pwd_select_mobile_tv", "rsdk_pwd_by_mobile", PwdMainPage.mobile, "mobile", "forget_type_button_phone");
        bindChoice("rsdk_pwd_select_email_tv", "rsdk_pwd_by_email", PwdMainPage.email, "email", "forget_type_button_mail");
    }

    private void bindChoice(String idName, String label, String address, final String type, final String event) {
        TextView choice = view(idName);
        if (TextUtils.isEmpty(address)) {
            choice.setVisibility(View.GONE);
            return;
        }
        choice.setText(LoginMainPage.text(activity, label) + mask(address));
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, event);
                PwdCheckPage.checkType = type;
                // Rebuilt, since the controller reads checkType when it builds the page.
                controller.replacePage(LoginPageController.PWD_CHECK);
            }
        });
    }

    /**
     * Hides the middle of a mobile number (138****5678) or the name of an email (a***@b.com).
     */
    static String mask(String address) {
        int at = address.indexOf('@');
        if (at > 0) {
            return address.charAt(0) + "***" + address.substring(at);
        }
        if (address.length() < 7) {
            return address;
        }
        return address.substring(0, 3) + "****" + address.substring(address.length() - 4);
    }
}
