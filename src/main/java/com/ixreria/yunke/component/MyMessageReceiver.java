/*
 * Handles push callbacks from the Aliyun SDK and keeps an app badge count in step with them. Each
 * notification arriving adds one to the shared static count, and each notification opened or
 * removed subtracts one. After every change the new count is pushed through BadgeUtils. On open,
 * the extra string is also read as JSON, and if it names an installed uni mini program, that
 * program is launched at an optional decoded path.
 */
package com.ixreria.yunke.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixreria.yunke.domain.PushExtraModel;
import com.ixreria.yunke.domain.RunUniMP;
import com.ixreria.yunke.utils.BadgeUtils;
import com.ixreria.yunke.utils.Logger;
import com.ixreria.yunke.utils.UniMPLauncher;

import com.google.gson.Gson;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.net.URLDecoder;
import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    private final Gson gson;
    private final UniMPLauncher uniMPLauncher;

    public MyMessageReceiver() {
        super();
        gson = new Gson();
        uniMPLauncher = new UniMPLauncher();
    }

    /**
     * Static, so the count is shared by every receiver instance but resets to 0 when the process
     * restarts.
     */
    public static int badgeCount = 0;

    private void incrementBadge(Context context) {
        // Increments first, then publishes. For example, with a count of 2, a new notification
        // sets the badge to 3.
        badgeCount++;
        BadgeUtils.setBadgeCount(badgeCount, context);
    }

    private void launchMiniProgram(String extra) {
        // A null or empty extra means there is nothing to launch.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        PushExtraModel pushExtraModel = gson.fromJson(extra, PushExtraModel.class);
        // The payload must name an app id, and DCUniMPSDK must report that app as present;
        // otherwise the method returns without launching.
        if (TextUtils.isEmpty(pushExtraModel.getAppId())) {
            return;
        }
        if (!DCUniMPSDK.getInstance().isExistsApp(pushExtraModel.getAppId())) {
            return;
        }

        try {
            String redirectPath = null;
            if (!TextUtils.isEmpty(pushExtraModel.getUrl())) {
                // The URL arrives percent-encoded. For example, "%2Fpages%2Fhome" decodes to
                // "/pages/home"; if the URL is empty, redirectPath stays null.
                redirectPath = URLDecoder.decode(pushExtraModel.getUrl(), "UTF-8");
            }
            RunUniMP runUniMP = new RunUniMP(pushExtraModel.getAppId(), redirectPath);
            uniMPLauncher.open(runUniMP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decrementBadge(Context context) {
        // Clamped at 0: a notification from before a restart isn't counted.
        badgeCount = Math.max(0, badgeCount - 1);
        BadgeUtils.setBadgeCount(badgeCount, context);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.log("receiver", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Each extra key/value pair is logged; a null map is logged as an empty custom message
        // instead.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Logger.log("receiver", "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Logger.log("receiver", "@收到通知 && 自定义消息为空");
        }

        Logger.log("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);
        // The badge count rises for every notification, whether or not it has extras.
        incrementBadge(context);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {
        // Leaves the badge unchanged, unlike onNotificationOpened.
        Logger.log("receiver", "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extra);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extra) {
        Logger.log("receiver", "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extra);
        // The badge is lowered before the launch, so it is updated even when the launch returns
        // early or fails.
        decrementBadge(context);
        launchMiniProgram(extra);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.log("receiver", "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Logger.log("receiver", "onNotificationRemoved ： " + messageId);
        // A dismissed notification also lowers the count. For example, opening one notification
        // takes 2 to 1, and removing the other takes 1 to 0.
        decrementBadge(context);
    }
}
