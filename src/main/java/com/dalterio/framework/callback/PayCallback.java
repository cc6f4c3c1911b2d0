/*
 * The answer to a report gate check: the reply, or the request's failure with its code and message.
 */
package com.dalterio.framework.callback;

public interface PayCallback {

    void onFail(int code, String message);

    void onSuccess(PayResult payResult);
}
