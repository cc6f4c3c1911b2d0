/*
 * What the init reply gave for this run: the notice shown on the login dialog's bar and the page
 * it links to.
 */
package com.dalterio.framework.config;

public class SdkData {
    public static String noticeText;
    public static String noticeUrl;
}
