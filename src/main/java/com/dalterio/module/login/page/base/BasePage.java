/*
 * A page of the login dialog. init builds the page's view, which LoginPageController puts in the
 * dialog's content area; the page switches to other pages through the controller. pause and
 * destroy let a page stop what it runs (a countdown, a request) when it is left or dropped.
 */
package com.dalterio.module.login.page.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.login.LoginPageController;

public abstract class BasePage<T extends BasePage<T>> {

    protected Activity activity;
    protected LoginPageController controller;
    protected View contentView;

    public BasePage(Activity activity, LoginPageController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public abstract void init();

    public View getContentView() {
        return contentView;
    }

    public void pause() {
    }

    public void destroy() {
    }

    /**
     * Inflates the page's layout by name as its view.
     */
    protected View inflate(String layoutName) {
        contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(layoutName, activity), null);
        return contentView;
    }

    /**
     * A view of the page by id name.
     */
    protected <V extends View> V view(String idName) {
        return contentView.findViewById(ResourceUtils.getId(idName, activity));
    }
}
