// Stand-in for the Aliyun push SDK (not served by any registry): only what this app calls.
// No push server is reached: registering gives this install a device id of its own, kept in
// its own preferences, so that it stays the same across starts.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        service = new CloudPushService() {
            @Override
            public void register(Context context, CommonCallback callback) {
                if (getDeviceId() == null) {
                    prefs.edit().putString("deviceId", UUID.randomUUID().toString().replace("-", "")).apply();
                }
                // Always succeeds, unlike the SDK, whose registration can end in onFailed.
                callback.onSuccess("success");
            }

            @Override
            public String getDeviceId() {
                return prefs.getString("deviceId", null);
            }
        };
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
