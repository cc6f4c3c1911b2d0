/*
 * Sends a tracked event (one of TrackingEvents' names) to the SDK server. Nothing waits for the
 * answer.
 */
package com.dalterio.module.tracking;

import android.content.Context;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.config.ApiUrls;
import com.dalterio.framework.device.DeviceInfo;
import com.dalterio.framework.http.HttpRequester;
import com.dalterio.framework.http.ParamsBuilder;
import com.dalterio.framework.log.LogUtils;

import java.util.HashMap;

/**
 * Reports named events to the SDK server and does not wait for any result.
 */
public class EventTracker {

    public static void trackEvent(Context context, String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", eventName);
        // The device id goes with every event, so the server can tie events from one device
        // together.
        params.put("device_id", DeviceInfo.getInstance().getDeviceId(context));
        // A successful send needs no action, so onSuccess is left empty.
        HttpRequester.sendRequest(ApiUrls.TRACK_EVENT, ParamsBuilder.build(context, params), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed event is not retried. It is only logged with its name and the server's
                // message.
                LogUtils.log("EventTracker", "event " + eventName + " not sent: " + msg);
            }
        });
    }
}
