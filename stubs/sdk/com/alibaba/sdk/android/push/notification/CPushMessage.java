// Stand-in for the Aliyun push SDK (not served by any registry): only what this app calls.
package com.alibaba.sdk.android.push.notification;

/** A push message (not a notification) as the push service hands it over. */
public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
