// Stand-in for the Aliyun push SDK (not served by any registry): only what this app calls.
// The push service that would deliver to it is not rebuilt; its callbacks are called directly.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/** Broadcast-based receiver of push messages and notifications. */
public abstract class MessageReceiver extends BroadcastReceiver {
    /**
     * Ignores every broadcast; the SDK's receiver hands push intents to these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extra);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
