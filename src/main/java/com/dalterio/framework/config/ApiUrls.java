/*
 * The SDK server's addresses for the calls that don't name their own URL.
 */
package com.dalterio.framework.config;

/**
 * Every address is API_HOST plus a fixed path, joined when the class loads. When the "sdk.server"
 * property is set, HttpRequester.serverUrl swaps the scheme and host at send time and keeps the
 * path.
 */
public class ApiUrls {
    /**
     * API_HOST and each constant built from it are compile-time constants, so callers hold copies
     * of the text. Changing it means recompiling those callers too.
     */
    public static final String API_HOST = "https://api.game-sdk.example";

    /**
     * All paths sit under /sdk/v1/ and carry no query, so a swapped server such as a local one
     * must serve these same paths.
     */
    public static final String LOGIN_VERIFY = API_HOST + "/sdk/v1/Login/verify";
    public static final String CREATE_ORDER = API_HOST + "/sdk/v1/Order/create";
    public static final String SUBMIT_ROLE_INFO = API_HOST + "/sdk/v1/Role/submit";
    public static final String SUBMIT_IDENTITY = API_HOST + "/sdk/v1/User/identity";
    public static final String TRACK_EVENT = API_HOST + "/sdk/v1/Event/track";
    public static final String ROLE_STATE = API_HOST + "/sdk/v1/Role/state";
    public static final String QUERY_ORDER = API_HOST + "/sdk/v1/Order/query";
    public static final String REPORT_CHECK = API_HOST + "/sdk/v1/Report/check";
    public static final String REPORT_PURCHASE_CHECK = API_HOST + "/sdk/v1/Report/purchase";
    public static final String USER_REGISTER = API_HOST + "/sdk/v1/User/register";
    public static final String USER_LOGIN = API_HOST + "/sdk/v1/User/login";
    public static final String SEND_PHONE_CODE = API_HOST + "/sdk/v1/User/sendCode";
    public static final String PHONE_LOGIN = API_HOST + "/sdk/v1/User/phoneLogin";
    public static final String PWD_BIND_INFO = API_HOST + "/sdk/v1/Pwd/bindInfo";
    public static final String PWD_SEND_CODE = API_HOST + "/sdk/v1/Pwd/sendCode";
    public static final String PWD_CHECK_CODE = API_HOST + "/sdk/v1/Pwd/checkCode";
    public static final String PWD_RESET = API_HOST + "/sdk/v1/Pwd/reset";
}
