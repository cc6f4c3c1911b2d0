/*
 * Shows one of the SDK's documents (the user agreement or the privacy policy, from UrlConfig) in a
 * WebView. "Back" and the back key return to returnPage, which whoever opens the page sets.
 */
package com.dalterio.module.login.page;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dalterio.framework.config.UrlConfig;
import com.dalterio.module.login.LoginPageController;
import com.dalterio.module.login.page.base.BasePage;

public class ProtocolPage extends BasePage<ProtocolPage> {

    /**
     * The page to go back to.
     */
    public static String returnPage = LoginPageController.LOGIN;

    private final String docName;
    private WebView webView;

    public ProtocolPage(Activity activity, String docName, LoginPageController controller) {
        super(activity, controller);
        this.docName = docName;
    }

    @Override
    public void init() {
        inflate("rsdk_protocol_layout");
        webView = view("rsdk_protocol_web");
        String url = "privacy_policy".equals(docName) ? UrlConfig.privacyPolicyUrl : UrlConfig.userAgreementUrl;
        webView.loadUrl(url == null ? "about:blank" : url);
        view("rsdk_protocol_back_tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showPage(returnPage);
            }
        });
    }

    @Override
    public void destroy() {
        webView.destroy();
    }
}
