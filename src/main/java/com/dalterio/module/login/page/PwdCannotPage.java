/*
 * Password recovery for players who can use neither a bound mobile nor a bound email: a plain text
 * page telling how to reach customer service.
 */
package com.dalterio.module.login.page;

import android.app.Activity;

import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;

public class PwdCannotPage extends BasePage<PwdCannotPage> {

    public PwdCannotPage(Activity activity, LoginPageController controller) {
        super(activity, controller);
    }

    @Override
    public void init() {
        inflate("rsdk_pwd_cannot_layout");
    }
}
