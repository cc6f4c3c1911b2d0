/*
 * Sets up the look of the one-tap phone-number login screen on a PhoneNumberAuthHelper. It first
 * swaps in a custom header layout, then builds the full AuthUIConfig. Sizes come from dimension
 * resources so screens can be tuned per device without code changes. applyConfig must be called
 * before the helper shows its login page.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dalterio.framework.config.UrlConfig;
import com.dalterio.framework.utils.DisplayUtils;
import com.dalterio.framework.utils.ResourceUtils;

/**
 * Holds the helper and host activity. Both are public fields, and applyConfig reads them on every
 * call.
 */
public class AuthUiConfigurator {
    public PhoneNumberAuthHelper authHelper;
    public Activity activity;

    private int retryCount;

    public AuthUiConfigurator(PhoneNumberAuthHelper authHelper, Activity activity) {
        this.authHelper = authHelper;
        this.activity = activity;
    }


    /**
     * Safe to call again: earlier XML and view registrations are removed first, so the configs do
     * not pile up on the helper.
     */
    public void applyConfig() {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // Adds the rsdk_user_login_logo layout as extra content on the auth page. The delegate
        // does nothing, so the layout is shown as-is with no bound behaviour.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getIdentifier("rsdk_user_login_logo", "layout", activity), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                }).build());


        // Each size setter takes dp. Dimension resources are read as whole pixels with
        // getDimensionPixelOffset, which truncates, and then converted back with
        // DisplayUtils.px2dip. Both privacy links use URLs from UrlConfig. The privacy box starts
        // unchecked, and the helper's own toast for an unchecked box is hidden. The page is shown
        // as a dialog sized by the two dialog dimens and not pinned to the bottom.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setStatusBarHidden(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setProtocolAction("com.dalterio.module.protocolWeb")
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setNumberColor(Color.parseColor("#000000"))
                .setNumberSizeDp(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_number_size", activity))))
                .setNumFieldOffsetY(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_number_offsety", activity))))
                .setLogBtnText(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_btn_text", activity)))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSizeDp(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_size", activity))))
                .setLogBtnHeight(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_height", activity))))
                .setLogBtnMarginLeftAndRight(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_margin_leftandright", activity))))
                .setLogBtnBackgroundPath("rsdk_btn_bg_red")
                .setLogBtnOffsetY(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_offsety", activity))))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setSwitchAccHidden(false)
                .setSwitchAccText(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_other", activity)))
                .setSwitchAccTextColor(Color.parseColor("#969696"))
                .setSwitchAccTextSizeDp(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_switchacc_size", activity))))
                .setSwitchOffsetY(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_switchacc_offsety", activity))))
                .setAppPrivacyOne(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_protocols_text", activity)), UrlConfig.userAgreementUrl)
                .setAppPrivacyTwo(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_text", activity)), UrlConfig.privacyPolicyUrl)
                .setPrivacyConectTexts(new String[]{activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_conect_text_one", activity))
                        , activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_conect_text_two", activity))})
                .setAppPrivacyColor(Color.GRAY, Color.GRAY)
                .setPrivacyBefore(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacybefore", activity)))
                .setPrivacyOffsetY(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_privacy_offsety", activity))))
                .setPrivacyState(false)
                .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyTextSize(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_privacy_text_size", activity))))
                .setUncheckedImgPath("rsdk_user_no_agree_status")
                .setCheckedImgPath("rsdk_user_agree_confirm_status")
                .setCheckboxHidden(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnToastHidden(true)
                .setDialogWidth(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_dialog_width", activity))))
                .setDialogHeight(DisplayUtils.px2dip(activity, activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_dialog_height", activity))))
                .setDialogBottom(false)
                .create());


    }


}
