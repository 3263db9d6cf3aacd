/*
 * Sets up process-wide state at start. It keeps the application context in the companion for
 * static lookup, creates notification channel "1" on Android 8.0 and later, and registers with the
 * cloud push service. Registration answers asynchronously: only its success callback stores the
 * device id under "deviceId", so that key stays unset until the service answers, and a failure is
 * only logged.
 */
package com.ixreria.yunke

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.utils.logW

import io.dcloud.feature.sdk.DCSDKInitConfig

class MyApplication : Application() {
    companion object {
        /**
         * Set in onCreate; getContext throws if it is read before the application's onCreate has
         * run.
         */
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun uniMPConfig(): DCSDKInitConfig = DCSDKInitConfig()
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // Channel "1" is the one UniMPActivity checks before warning that notifications are off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        // Must come before getCloudPushService, which hands out the service that init prepared.
        PushServiceFactory.init(this)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(this, object : CommonCallback {
            override fun onSuccess(response: String?) {
                PreferenceUtils.putString("deviceId", pushService.deviceId)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                logW("MyApplication", "push register failed: $errorCode $errorMessage")
            }
        })
    }
}
