/*
 * The SDK's web page dialog: a WebView that loads one address, with a close control that
 * dismisses the dialog. Links open inside the same WebView.
 */
package com.dalterio.module.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;

/**
 * Shows a single web page full screen inside the game. Its only way out is the close control.
 */
public class SdkWebDialog extends BaseDialog<SdkWebDialog> {

    private final String url;

    public SdkWebDialog(Context context, String url) {
        super(context, true);
        this.url = url;
    }

    @Override
    public View onCreateView() {
        // The layout must hold the ids sdk_web_view and sdk_web_close, because setUiBeforeShow
        // looks both up before the dialog appears.
        return LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("sdk_web_dialog", mContext), null);
    }

    @Override
    public void setUiBeforeShow() {
        // The window is set to match the parent in both width and height, so the page covers the
        // whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = findViewById(ResourceUtils.getId("sdk_web_view", mContext));
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link clicks inside this WebView instead of passing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(ResourceUtils.getId("sdk_web_close", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the whole dialog. There is no back step through pages already
                // visited.
                dismiss();
            }
        });
    }
}
