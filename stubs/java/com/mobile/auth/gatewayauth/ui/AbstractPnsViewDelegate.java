/*
 * Stand-in for the carrier one-click sign-in library's view delegate: told when an extra layout's
 * view is made.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
