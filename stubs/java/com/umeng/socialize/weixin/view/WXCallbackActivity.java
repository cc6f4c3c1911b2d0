/*
 * Stands for the share/sign-in service's activity that receives WeChat's answers. The service is
 * not served, so there is no answer to handle: the activity closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
