/*
 * The device identifiers the SDK reports. The device id is made once and kept in SdkPreferences,
 * so it stays the same across calls and runs. The IMEI needs READ_PHONE_STATE and is empty
 * without it; the MAC is the Wi-Fi interface's, empty when there is none.
 */
package com.dalterio.framework.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalterio.framework.config.SdkPreferences;

import java.net.NetworkInterface;
import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public synchronized String getDeviceId(Context context) {
        String id = SdkPreferences.getDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SdkPreferences.setDeviceId(context, id);
        }
        return id;
    }

    @SuppressWarnings("MissingPermission")
    public String getImei(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
