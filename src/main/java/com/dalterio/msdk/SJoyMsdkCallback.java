/*
 * How the SDK answers the game: init, login, account switch, pay, exit and logout results.
 */
package com.dalterio.msdk;

import android.os.Bundle;

public interface SJoyMsdkCallback {

    void onInitSuccess();

    void onInitFail(String errorMsg);

    void onLoginSuccess(Bundle resultbundle);

    void onLoginFail(String errorMsg);

    void onUserSwitchSuccess(Bundle resultbundle);

    void onUserSwitchFail(String errorMsg);

    void onPaySuccess(Bundle paybundle);

    void onPayFail(String errorMsg);

    void onExitGameSuccess();

    void onExitGameFail();

    void onLogoutSuccess();

    void onLogoutFail(String errorMsg);
}
