/*
 * Reads a field of a JSON object, giving the type's empty value when it is missing or of another
 * type; numbers and booleans may also come as strings ("1", "true").
 */
package com.dalterio.framework.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        Object value = json.opt(key);
        return Boolean.TRUE.equals(value) || "true".equals(value) || "1".equals(String.valueOf(value));
    }
}
