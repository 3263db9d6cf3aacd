/*
 * Checks what MyApplication.onCreate leaves behind when Robolectric creates the application before
 * the test runs. It expects a non-empty push device id that is stored and equals the service's
 * own, notification channel "1", and MyMessageIntentService declared in the manifest.
 */
package com.ixreria.yunke

import android.app.NotificationManager
import android.content.ComponentName
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.ixreria.yunke.component.MyMessageIntentService
import com.ixreria.yunke.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun startRegistersPushAndCreatesChannel() {
        val app = RuntimeEnvironment.getApplication()

        val deviceId = PreferenceUtils.getString("deviceId")
        // Passes only if push registration succeeded during application start, since only the
        // success callback writes this key.
        assertTrue(deviceId.isNotEmpty())
        assertEquals(PushServiceFactory.getCloudPushService().deviceId, deviceId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("1"))
        assertNotNull(app.packageManager.getServiceInfo(ComponentName(app, MyMessageIntentService::class.java), 0))
    }
}
