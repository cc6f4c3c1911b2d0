/*
 * The answer to a pay order query: the reply, or the request's failure with its code and message.
 */
package com.dalterio.framework.net;

public interface PayCallback {

    void onSuccess(PayResult payResult);

    void onFailure(int code, String message);
}
