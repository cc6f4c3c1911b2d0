/*
 * Swaps login pages in and out of one container and keeps a cache of built pages keyed by name.
 * Pages are built only when first requested, and each build logs a tracking event. showPage reuses
 * the cached page, while replacePage destroys it first so it is rebuilt from scratch. currentPage
 * records the last name shown, and LoginDialog reads it to route the back key. destroyAll empties
 * the cache when the dialog closes.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.module.login.page.AccountRegisterPage;
import com.dalterio.module.login.page.LoginMainPage;
import com.dalterio.module.login.page.PhoneLoginPage;
import com.dalterio.module.login.page.ProtocolPage;
import com.dalterio.module.login.page.PwdCannotPage;
import com.dalterio.module.login.page.PwdCheckPage;
import com.dalterio.module.login.page.PwdMainPage;
import com.dalterio.module.login.page.PwdSelectPage;
import com.dalterio.module.login.page.PwdSetPage;
import com.dalterio.module.login.page.SwitchAccountPage;
import com.dalterio.module.login.page.base.BasePage;
import com.dalterio.module.tracking.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned by one LoginDialog. Page classes receive this controller so they can switch pages
 * themselves.
 */
public class LoginPageController {

    /**
     * Page names double as cache keys and as the back-navigation states in LoginDialog.
     */
    public static final String LOGIN = "login";
    public static final String SWITCH = "switch";

    public static final String PHONE = "phone";
    public static final String ACCOUNT = "account";
    public static final String DEFAULT_ACCOUNT = "default_account";

    public static final String PWD_MAIN = "pwdMain";
    public static final String PWD_SELECT = "pwdSelect";
    public static final String PWD_CHECK = "pwdCheck";
    public static final String PWD_SET = "pwdSet";
    public static final String PWD_CANNOT = "pwdCannot";
    public static final String AGREEMENT = "agreement";
    public static final String PRIVACY_POLICY = "privacy_policy";

    private Activity activity;
    /**
     * Holds at most one instance per name. An entry lives until destroyPage or destroyAll removes
     * it.
     */
    private HashMap<String, BasePage> pages;
    private ViewGroup container;
    private LoginDialog dialog;
    /**
     * Set before the page view is added. It stays at the last requested name even when the
     * container is null and nothing is shown.
     */
    public String currentPage;


    public LoginPageController(Activity activity, LoginDialog dialog, ViewGroup container) {
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
        pages = new HashMap<>();
    }

    public LoginDialog getDialog() {
        return this.dialog;
    }

    public void pausePage(String pageName) {
        if (pages.get(pageName) != null) {
            pages.get(pageName).pause();
        }
    }

    public void pauseAll() {
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().pause();
            }
        }
    }


    /**
     * Every page gets destroy before the map is cleared, so later requests build new pages.
     */
    public void destroyAll() {
        for (Map.Entry<String, BasePage> entry : pages.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().destroy();
            }
        }
        pages.clear();
    }

    /**
     * Does nothing for a name that has never been built.
     */
    public void destroyPage(String pageName) {
        if (pages.get(pageName) != null) {
            pages.get(pageName).destroy();
            pages.remove(pageName);
        }
    }

    /**
     * 显示某一页面
     */
    public void showPage(String pageName) {
        if (container == null) {
            return;
        }
        // The container holds only one page view at a time.
        container.removeAllViews();
        currentPage = pageName;
        container.addView(getPageView(pageName));
    }


    /**
     * 重新创建一个页面
     */
    public void replacePage(String pageName) {
        if (container == null) {
            return;
        }
        // The old instance must be destroyed and dropped from the map first, otherwise getPageView
        // would hand back the cached one.
        destroyPage(pageName);
        container.removeAllViews();
        currentPage = pageName;
        container.addView(getPageView(pageName));
    }

    /**
     * 获取一个页面
     */
    private View getPageView(String pageName) {
        if (pages.get(pageName) == null) {
            createPage(pageName);
        }
        return pages.get(pageName).getContentView();
    }

    /**
     * Each branch builds its page, calls init, stores it under its name and logs the page's
     * tracking event. Events therefore fire once per build, not on every showPage back to a cached
     * page.
     */
    private void createPage(String pageName) {
        switch (pageName) {
            case LOGIN:
                BasePage<LoginMainPage> loginPage = new LoginMainPage(activity,this);
                loginPage.init();
                pages.put(LOGIN, loginPage);
                EventTracker.trackEvent(activity, "login_index");
                break;
            case PRIVACY_POLICY:
                // Both protocol pages use ProtocolPage and differ only by the document name passed
                // in.
                BasePage<ProtocolPage> privacyPage = new ProtocolPage(activity,"privacy_policy", this);
                privacyPage.init();
                pages.put(PRIVACY_POLICY, privacyPage);
                break;
            case AGREEMENT:
                BasePage<ProtocolPage> agreementPage = new ProtocolPage(activity,"user_agreement", this);
                agreementPage.init();
                pages.put(AGREEMENT, agreementPage);
                break;
            case PHONE:
                BasePage<PhoneLoginPage> phonePage = new PhoneLoginPage(activity,this);
                phonePage.init();
                pages.put(PHONE, phonePage);
                EventTracker.trackEvent(activity, "show_textlogin");
                break;
            case SWITCH:
                BasePage<SwitchAccountPage> switchPage = new SwitchAccountPage(activity,this);
                switchPage.init();
                pages.put(SWITCH, switchPage);
                EventTracker.trackEvent(activity, "change_index");
                break;
            case ACCOUNT:
                BasePage<AccountRegisterPage> accountPage = new AccountRegisterPage(activity,this);
                accountPage.init();
                pages.put(ACCOUNT, accountPage);
                EventTracker.trackEvent(activity, "reg_account_index");
                break;
            case DEFAULT_ACCOUNT:
                // Uses the same class as ACCOUNT, with DEFAULT_ACCOUNT passed as an extra
                // argument, and is cached under its own key.
                BasePage<AccountRegisterPage> defaultAccountPage = new AccountRegisterPage(activity,this,DEFAULT_ACCOUNT);
                defaultAccountPage.init();
                pages.put(DEFAULT_ACCOUNT, defaultAccountPage);
                EventTracker.trackEvent(activity, "reg_account_default_index");
                break;
            case PWD_MAIN:
                BasePage<PwdMainPage> pwdMainV = new PwdMainPage(activity,this);
                pwdMainV.init();
                pages.put(PWD_MAIN, pwdMainV);
                EventTracker.trackEvent(activity, "forget_account_index");
                break;
            case PWD_SELECT:
                BasePage<PwdSelectPage> selectV = new PwdSelectPage(activity,this);
                selectV.init();
                pages.put(PWD_SELECT, selectV);
                EventTracker.trackEvent(activity, "forget_type_index");
                break;

            case PWD_CHECK:
                BasePage<PwdCheckPage> checkView = new PwdCheckPage(activity,this);
                checkView.init();
                pages.put(PWD_CHECK, checkView);
                // The event depends on the static PwdCheckPage.checkType as it stands at build
                // time. It must be set before the page is first built. A checkType of neither
                // "mobile" nor "email" logs nothing.
                if ("mobile".equals(PwdCheckPage.checkType)) {
                    EventTracker.trackEvent(activity, "forget_phone_index");
                }
                if ("email".equals(PwdCheckPage.checkType)) {
                    EventTracker.trackEvent(activity, "forget_mail_index");
                }
                break;

            case PWD_SET:
                BasePage<PwdSetPage> setView = new PwdSetPage(activity,this);
                setView.init();
                pages.put(PWD_SET, setView);
                EventTracker.trackEvent(activity, "forget_change_index");
                break;
            case PWD_CANNOT:
                BasePage<PwdCannotPage> cannotView = new PwdCannotPage(activity,this);
                cannotView.init();
                pages.put(PWD_CANNOT, cannotView);
                EventTracker.trackEvent(activity, "forget_sorry_index");
                break;
            // Unknown names are ignored here, which leads to the null lookup described in
            // getPageView.
            default:
                break;
        }
    }

}
