/*
 * Tests AgreementActivity against ApiStandIn. The title given to AgreementActivity.start is shown,
 * and the matching agreement code is requested with the stored token as the Authorization header.
 * The returned HTML is loaded into the WebView. Failures become toasts: the server's own message,
 * then system_error for an unparsable body, then network_connect_error once the server is down.
 */
package com.ixreria.yunke.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.ixreria.yunke.R
import com.ixreria.yunke.stubs.AgreementDispatcher
import com.ixreria.yunke.stubs.ApiStandIn
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest {
    @Before
    fun startApi() {
        ApiStandIn.start()
        // The server outlives each test, so requests recorded by earlier tests are drained first.
        // takeRequest with a zero timeout returns null once the queue is empty.
        while (ApiStandIn.server.takeRequest(0, TimeUnit.SECONDS) != null) {
            // earlier tests' requests
        }
    }

    /**
     * failedAnswersAreToasted stops the server and the tests swap its dispatcher, so both are put
     * back for later tests.
     */
    @After
    fun restoreApi() {
        ApiStandIn.start()
        ApiStandIn.server.dispatcher = AgreementDispatcher
    }

    /**
     * Builds the activity from the very intent that start produces, so the extras start adds are
     * what the activity reads.
     */
    private fun open(title: String): AgreementActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AgreementActivity.start(caller, title)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheAgreementWithTheStoredToken() {
        PreferenceUtils.putString("token", "token-1")
        val activity = open("隐私协议")
        val webView = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView))
        // The request runs off the main thread; waitFor idles the main looper until the page has
        // been loaded.
        waitFor { webView.lastLoadDataWithBaseURL != null }

        assertEquals("隐私协议", activity.findViewById<TextView>(R.id.title).text)
        assertTrue(webView.lastLoadDataWithBaseURL.data.contains("<h1>隐私协议</h1>"))
        val request = ApiStandIn.server.takeRequest(0, TimeUnit.SECONDS)!!
        assertEquals("privacy_agreement_android", request.requestUrl!!.queryParameter("code"))
        assertEquals("token-1", request.getHeader("Authorization"))
    }

    @Test
    fun aValueOfAnotherShapeReadsAsNull() {
        // versionNum arrives as an object, not a number; the HTML must still load.
        ApiStandIn.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                """{"code":200,"msg":"操作成功","data":{"versionNum":{"major":3,"minor":0},"detailHtml":"<h1>服务协议</h1>"}}"""
            )
        }
        val webView = shadowOf(open("服务协议").findViewById<android.webkit.WebView>(R.id.webView))
        waitFor { webView.lastLoadDataWithBaseURL != null || ShadowToast.getTextOfLatestToast() != null }
        assertEquals("<h1>服务协议</h1>", webView.lastLoadDataWithBaseURL?.data)
    }

    @Test
    fun failedAnswersAreToasted() {
        open("未知协议")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("协议不存在", ShadowToast.getTextOfLatestToast())

        // The lenient Gson adapter reads what it can't parse as a null body, a failure of its own.
        ApiStandIn.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("<html>")
        }
        open("服务协议")
        // Waits on the toast count, because the previous toast would still satisfy a non-null
        // check.
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals(activityString(R.string.system_error), ShadowToast.getTextOfLatestToast())

        ApiStandIn.stop()
        open("服务协议")
        waitFor { ShadowToast.shownToastCount() == 3 }
        assertEquals(activityString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast())
    }

    private fun activityString(id: Int) = RuntimeEnvironment.getApplication().getString(id)
}
