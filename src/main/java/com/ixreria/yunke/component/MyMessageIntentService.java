/*
 * Subclasses the Aliyun push SDK's intent service so that push callbacks are received in a
 * service. Each override only logs the arguments it receives under the tag MyMessageIntentService,
 * and keeps no state. Unlike the receiver, it does not change the badge or open anything.
 */
package com.ixreria.yunke.component;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixreria.yunke.utils.Logger;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Logs a "push message received" line with the message title and content.
        Logger.log("MyMessageIntentService","收到一条推送消息 ： "+cPushMessage.getTitle()+", content:"+cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Logs the notification title and summary; extraMap is not logged.
        Logger.log("MyMessageIntentService","收到一条推送通知 ： "+title+", summary:"+summary);

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {
        // Only logs the title, summary and extra string; it takes no other action.
        Logger.log("MyMessageIntentService","onNotificationClickedWithNoAction ： " +" : "+ title+" : "+ summary+" : "+extra );

    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extra) {
        Logger.log("MyMessageIntentService","onNotificationOpened ： "  +" : "+ title+" : "+ summary+" : "+extra );

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Logs every argument, including the open type, activity and URL, without acting on them.
        Logger.log("MyMessageIntentService","onNotificationReceivedInApp ： "+" : "+ title+" : "+ summary  +"  "+extraMap+" : "+ openType+" : "+openActivity+" : "+openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Only the message id is logged.
        Logger.log("MyMessageIntentService","onNotificationRemoved ： "+ messageId);

    }
}
