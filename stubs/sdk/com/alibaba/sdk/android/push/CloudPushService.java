// Stand-in for the Aliyun push SDK (not served by any registry): only what this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Registers this device with the push service; the device id is known once it succeeds. */
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
