/*
 * Runs SjoysApplication's own startup first, then calls GDUtils.checkUseView.
 */
package com.teldevia.zssanguo;

import com.teldevia.zssanguo.utils.GDUtils;
import com.dalterio.module.SjoysApplication;

public class APPAplication extends SjoysApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        GDUtils.checkUseView();
    }
}
