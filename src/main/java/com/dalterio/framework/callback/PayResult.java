/*
 * A report gate check's reply: data is the reply's data JSON text.
 */
package com.dalterio.framework.callback;

public class PayResult {

    public String data;
}
