/*
 * Tests MyMessageReceiver's badge and open handling. Each arriving notification raises the badge
 * broadcast count by one; each opened or removed one lowers it by one. The broadcast names
 * SplashActivity as the launcher. Opening a notification whose extra names a released mini program
 * shows it with the decoded url as redirectPath. This happens at once while UniMPActivity is
 * alive, or else after the next one starts. Empty extras, extras without appId and unreleased apps
 * open nothing.
 */
package com.ixreria.yunke.component

import android.os.Looper
import com.ixreria.yunke.activity.SplashActivity
import com.ixreria.yunke.activity.UniMPActivity
import com.ixreria.yunke.resetUniMPSdk
import com.ixreria.yunke.wgt
import io.dcloud.feature.sdk.DCUniMPSDK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyMessageReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val receiver = MyMessageReceiver()
    private val sdk get() = DCUniMPSDK.getInstance()
    private val other = "__UNI__OTHER"
    private val openOther = """{"appId":"$other","url":"pages%2Fdetail%3Fid%3D1"}"""

    @Before
    fun setUp() {
        resetUniMPSdk()
    }

    private fun badge(): Int {
        val intent = shadowOf(app).broadcastIntents.last()
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", intent.action)
        assertEquals(app.packageName, intent.getStringExtra("badge_count_package_name"))
        assertEquals(SplashActivity::class.java.name, intent.getStringExtra("badge_count_class_name"))
        // -100 is returned only when the extra is missing, so a missing count fails the
        // comparisons.
        return intent.getIntExtra("badge_count", -100)
    }

    @Test
    fun badgeFollowsNotifications() {
        receiver.onNotification(app, "标题", "摘要", null)
        // The count's starting value is not set here, so only differences from this first reading
        // are checked.
        val raised = badge()
        receiver.onNotification(app, "标题", "摘要", mapOf("k" to "v"))
        assertEquals(raised + 1, badge())
        receiver.onNotificationOpened(app, "标题", "摘要", "")
        assertEquals(raised, badge())
        receiver.onNotificationRemoved(app, "m1")
        assertEquals(raised - 1, badge())
    }

    @Test
    fun openingANotificationOpensItsMiniProgram() {
        val live = Robolectric.buildActivity(UniMPActivity::class.java).setup()
        // Released so that the notification's app exists; the callback result is ignored.
        sdk.releaseWgtToRunPathFromePath(other, wgt(other)) { _, _ -> null }

        receiver.onNotificationOpened(app, "标题", "摘要", openOther)
        assertEquals(other, sdk.shownUniMP!!.appid)
        assertEquals("pages/detail?id=1", (sdk.shownUniMP!!.arguments as JSONObject).getString("redirectPath"))
        live.destroy()

        // No UniMPActivity is alive now, so the open is held, and the next start shows home first.
        receiver.onNotificationOpened(app, "标题", "摘要", openOther)
        val resumed = Robolectric.buildActivity(UniMPActivity::class.java).setup()
        assertEquals("__UNI__0CB0CF0", sdk.shownUniMP!!.appid)
        // Resumed again before the pending app opens: it opens once, and the second wait is empty.
        resumed.pause().resume()
        // Three seconds covers the delay before the held app opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(other, sdk.shownUniMP!!.appid)
        resumed.destroy()
    }

    @Test
    fun extrasWithoutAReleasedAppOpenNothing() {
        val live = Robolectric.buildActivity(UniMPActivity::class.java).setup()

        // other is not released after this test's SDK reset, so even the full extra opens nothing.
        for (extra in listOf("", """{"url":"pages%2Fa"}""", openOther)) {
            receiver.onNotificationOpened(app, "标题", "摘要", extra)
            assertEquals("__UNI__0CB0CF0", sdk.shownUniMP!!.appid)
        }
        live.destroy()
    }
}
