/*
 * Holds shared error message strings for the login module.
 */
package com.dalterio.module.login;

/**
 * Common error messages used in login module
 */
public class ErrorMessages {

    public static final String DATA_PARSE_ERROR = "data parse error.";
    public static final String MAKE_REQUEST_ERROR = "make request error.";

}
