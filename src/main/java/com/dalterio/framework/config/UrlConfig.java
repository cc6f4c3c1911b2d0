/*
 * The user agreement and privacy policy addresses that the agreement query gave at init.
 */
package com.dalterio.framework.config;

public class UrlConfig {
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
}
