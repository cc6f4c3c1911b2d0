/*
 * The SDK's logging: log for its own steps, debug for the reporting channels.
 */
package com.dalterio.framework.log;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
