/*
 * A pay order query's reply: content is the reply's data JSON text, whole.
 */
package com.dalterio.framework.net;

public class PayResult {

    public String content;
}
