package com.ixreria.yunke.utils

import android.content.Context
import android.content.Intent

object BadgeUtils {
    /**
     * Sends the count in the common badge-count broadcast, naming this package and its launcher
     * activity; launchers that do not listen for it ignore it.
     */
    @JvmStatic
    fun setBadgeCount(count: Int, context: Context) {
        // With no launcher activity there is no class name to send, so no broadcast goes out.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            .putExtra("badge_count", count)
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name", launcher.className)
        context.sendBroadcast(intent)
    }
}
