/*
 * Hosts the SDK's login and account-switch screens in one dialog. It shows an optional scrolling
 * notice above a content area that LoginPageController fills with pages. The back key walks a
 * fixed page hierarchy, and backing out of a top-level page cancels the dialog. Cancelling clears
 * LoginManager's in-progress flags and reports a cancel to either the login or the switch
 * callback, depending on loginFlow. Dismissing destroys every cached page.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.config.SdkData;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.login.page.ProtocolPage;
import com.dalterio.module.tracking.EventTracker;

/**
 * The base dialog calls onCreateView to build the content and setUiBeforeShow before showing it.
 */
public class LoginDialog extends BaseDialog<LoginDialog> {
    private View rootView;
    private LoginPageController pageController;
    private RelativeLayout noticeLayout;
    private RelativeLayout contentLayout;
    private TextView noticeText;
    /**
     * true means the dialog belongs to a login request, and false means an account switch. This
     * decides which LoginManager callback gets the cancel.
     */
    public boolean loginFlow = true;
    /**
     * The page name shown first, one of the LoginPageController constants.
     */
    private String initialPage;

    public LoginDialog(Activity activity,String initialPage ,boolean loginFlow) {
        super(activity, true);
        this.initialPage = initialPage;
        this.loginFlow = loginFlow;
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_user_main_layout",mContext), null);
        noticeLayout = rootView.findViewById(ResourceUtils.getId("rsdk_user_ml_notice_rl",mContext));
        contentLayout = rootView.findViewById(ResourceUtils.getId("rsdk_user_ml_content_rl",mContext));
        noticeText = rootView.findViewById(ResourceUtils.getId("rdsk_user_ml_notice_tv",mContext));
        pageController = new LoginPageController((Activity) mContext,this,contentLayout);
        // replacePage is used instead of showPage, so any cached instance of the first page is
        // destroyed and rebuilt.
        pageController.replacePage(initialPage);
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        // Touches outside the dialog never close it. Only the back key can cancel it, once
        // handleBackKey lets the event through.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is checked. Returning true consumes it
                // and keeps the dialog open. Returning false lets the dialog cancel normally,
                // which runs the cancel listener below.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleBackKey();
                }
                return false;
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Both in-progress flags are cleared in either mode before the callback runs, so a
                // new login or switch can start.
                if (LoginDialog.this.loginFlow) {
                    LoginManager.getInstance().setLoginInProgress(false);
                    LoginManager.getInstance().setSwitchInProgress(false);
                    LoginManager.getInstance().loginCallback.onCancel("登录取消！");
                } else {
                    LoginManager.getInstance().setLoginInProgress(false);
                    LoginManager.getInstance().setSwitchInProgress(false);
                    LoginManager.getInstance().switchCallback.onCancel("切换账号取消!");
                }
            }
        });

        // The notice bar appears only when both its text and its URL are set. A text without a
        // link is hidden too.
        if (TextUtils.isEmpty(SdkData.noticeText) || TextUtils.isEmpty(SdkData.noticeUrl)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // The text is repeated five times with runs of spaces to make one long line.
            // setSelected(true) lets a marquee-ellipsized TextView scroll without holding focus.
            noticeText.setText(SdkData.noticeText + "     " + SdkData.noticeText + "     " + SdkData.noticeText + "      " + SdkData.noticeText + "     " + SdkData.noticeText);
            noticeText.setSelected(true);
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(mContext, "login_button_news");
                    BrowserUtils.openUrl((Activity) mContext, SdkData.noticeUrl);
                }
            });
        }
    }

    /**
     * All pages are destroyed after the window closes, so a later LoginDialog starts with a new
     * cache.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        pageController.destroyAll();
    }


    /**
     * Maps the current page to its parent. For example, PWD_CHECK goes to PWD_SELECT, then
     * PWD_MAIN, then LOGIN. Protocol pages return to whatever ProtocolPage.returnPage holds.
     * LOGIN, SWITCH and any other name return false, which cancels the dialog.
     */
    private boolean handleBackKey() {
        if (pageController.currentPage.equals(LoginPageController.AGREEMENT)) {
            pageController.showPage(ProtocolPage.returnPage);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PRIVACY_POLICY)) {
            pageController.showPage(ProtocolPage.returnPage);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PHONE)
                || pageController.currentPage.equals(LoginPageController.ACCOUNT)
                || pageController.currentPage.equals(LoginPageController.DEFAULT_ACCOUNT)) {
            pageController.showPage(LoginPageController.LOGIN);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PWD_MAIN)) {
            pageController.showPage(LoginPageController.LOGIN);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PWD_CANNOT)) {
            pageController.showPage(LoginPageController.PWD_MAIN);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PWD_SELECT)) {
            pageController.showPage(LoginPageController.PWD_MAIN);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PWD_CHECK)) {
            pageController.showPage(LoginPageController.PWD_SELECT);
            return true;
        } else if (pageController.currentPage.equals(LoginPageController.PWD_SET)) {
            pageController.showPage(LoginPageController.PWD_SELECT);
            return true;
        } else {
            return false;
        }
    }
}
