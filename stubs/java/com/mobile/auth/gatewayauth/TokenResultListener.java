/*
 * Stand-in for the carrier one-click sign-in library's token listener: the helper reports a failed
 * token request through it.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenFailed(String ret);
}
