/*
 * Stand-in for the ad attribution service's channel reader, which reads a channel block written
 * into the APK by the ad platform. This build carries no such block, so the channel is always
 * empty and MAppConfig falls back to the ini's md_id.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
