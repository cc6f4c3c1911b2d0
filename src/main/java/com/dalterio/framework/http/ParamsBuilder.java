/*
 * Adds the fields every SDK request carries (app, channel, SDK version, os, time) to a call's own
 * parameters, then signs the whole set: sign is the MD5 of the parameters sorted by name as
 * "k=v&…" followed by the app key.
 */
package com.dalterio.framework.http;

import android.content.Context;

import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.framework.utils.EncryptUtils;
import com.dalterio.msdk.model.constant.MsdkConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamsBuilder {

    public static HashMap<String, String> build(Context context, HashMap<String, String> params) {
        HashMap<String, String> all = new HashMap<>(params);
        all.put("app_id", SdkConfig.getAppId(context));
        all.put("cch_id", SdkConfig.getCchId(context));
        all.put("md_id", SdkConfig.getMdId(context));
        if (!all.containsKey("sdk_ver")) {
            all.put("sdk_ver", SdkConfig.getSdkVersion(context));
        }
        all.put("os", MsdkConstant.SDK_OS);
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        all.put("sign", sign(all, SdkPreferences.getAppKey(context)));
        return all;
    }

    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        return EncryptUtils.md5(text.append(appKey).toString());
    }
}
