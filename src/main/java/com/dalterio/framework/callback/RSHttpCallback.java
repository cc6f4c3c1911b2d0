/*
 * Receives the answer of one SDK server request on the main thread. A reply whose code is 0 hands
 * its "data" part to onSuccess as JSON text; any other code, or a request that fails, reaches
 * onFailure with the code and message.
 */
package com.dalterio.framework.callback;

public interface RSHttpCallback {

    void onSuccess(String data);

    void onFailure(int code, String msg);
}
