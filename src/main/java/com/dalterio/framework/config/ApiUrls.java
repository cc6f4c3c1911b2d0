/*
 * The SDK server's addresses for the calls that don't name their own URL.
 */
package com.dalterio.framework.config;

public class ApiUrls {
    public static final String API_HOST = "https://api.game-sdk.example";

    public static final String LOGIN_VERIFY = API_HOST + "/sdk/v1/Login/verify";
    public static final String CREATE_ORDER = API_HOST + "/sdk/v1/Order/create";
    public static final String SUBMIT_ROLE_INFO = API_HOST + "/sdk/v1/Role/submit";
    public static final String SUBMIT_IDENTITY = API_HOST + "/sdk/v1/User/identity";
    public static final String TRACK_EVENT = API_HOST + "/sdk/v1/Event/track";
    public static final String ROLE_STATE = API_HOST + "/sdk/v1/Role/state";
}
