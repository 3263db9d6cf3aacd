/*
 * Tests the consent flow of SplashActivity against ApiStandIn's agreement answer. With no versions
 * stored, the consent panel shows and its links open AgreementActivity with each title. Agreeing
 * stores versions 2 and 3 and opens UniMPActivity. With those versions already stored, home opens
 * at once. Disagreeing finishes without storing or starting anything.
 */
package com.ixreria.yunke.activity

import android.view.View
import com.ixreria.yunke.R
import com.ixreria.yunke.stubs.ApiStandIn
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun startApi() {
        ApiStandIn.start()
    }

    private fun launch(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Either outcome ends the wait: the activity finishes when it goes straight home, or the
        // consent panel becomes visible.
        waitFor { activity.isFinishing || activity.findViewById<View>(R.id.consent).isShown }
        return activity
    }

    @Test
    fun newerAgreementsAreAgreedToThenHomeOpens() {
        val activity = launch()
        val shadow = shadowOf(activity)

        activity.findViewById<View>(R.id.serviceAgreement).performClick()
        assertEquals("服务协议", shadow.nextStartedActivity.getStringExtra("title"))
        activity.findViewById<View>(R.id.privacyAgreement).performClick()
        assertEquals("隐私协议", shadow.nextStartedActivity.getStringExtra("title"))

        activity.findViewById<View>(R.id.agree).performClick()
        // 2 and 3 are the service and privacy version numbers carried by the server's answer,
        // stored as given.
        assertEquals(2L, PreferenceUtils.getLong("serviceVersionNumber"))
        assertEquals(3L, PreferenceUtils.getLong("privacyVersionNumber"))
        assertEquals(UniMPActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noNewerAgreementOpensHomeAtOnce() {
        // Storing the numbers the server reports means nothing newer exists, so launch skips the
        // panel.
        PreferenceUtils.putLong("serviceVersionNumber", 2)
        PreferenceUtils.putLong("privacyVersionNumber", 3)
        val activity = launch()

        assertEquals(UniMPActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingClosesWithoutStoring() {
        val activity = launch()
        activity.findViewById<View>(R.id.disagree).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(0L, PreferenceUtils.getLong("serviceVersionNumber"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
