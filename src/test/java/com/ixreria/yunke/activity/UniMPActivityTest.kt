/*
 * Tests UniMPActivity through the uniMP SDK. Each test resets the SDK singleton, stores token-1
 * and starts the activity. It then sends events through the SDK's registered event callback, as a
 * running mini program would, or feeds the activity intents and lifecycle changes. Assertions read
 * the SDK's shownUniMP with its arguments, PreferenceUtils, toasts and started intents. tearDown
 * destroys the activity and checks that ActivityStack no longer lists UniMPActivity.
 */
package com.ixreria.yunke.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixreria.yunke.resetUniMPSdk
import com.ixreria.yunke.utils.ActivityStack
import com.ixreria.yunke.utils.PreferenceUtils
import com.ixreria.yunke.wgt
import io.dcloud.feature.sdk.DCUniMPSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UniMPActivityTest {
    /**
     * The mini program the activity releases and shows as home on start.
     */
    private val home = "__UNI__0CB0CF0"
    private val other = "__UNI__OTHER"
    private val sdk get() = DCUniMPSDK.getInstance()
    /**
     * Assigned by start; every test must call start, since tearDown destroys the controller
     * unconditionally.
     */
    private lateinit var controller: ActivityController<UniMPActivity>

    @Before
    fun setUp() {
        // Without this, the initialisation, released apps and shownUniMP of the previous test
        // would carry over.
        resetUniMPSdk()
        PreferenceUtils.putString("token", "token-1")
    }

    @After
    fun tearDown() {
        controller.destroy()
        assertFalse(ActivityStack.isActivityAlive(UniMPActivity::class.java))
    }

    private fun start(intent: Intent? = null): UniMPActivity {
        controller = Robolectric.buildActivity(UniMPActivity::class.java, intent).setup()
        return controller.get()
    }

    private fun shownArguments() = sdk.shownUniMP!!.arguments as org.json.JSONObject

    /** Sends event as the running mini program appid does; returns the answer. */
    private fun send(event: String, data: String?, appid: String = home): Any? {
        var answer: Any? = null
        // The reply lambda keeps whatever the activity passes back. The result stays null for
        // events that never reply, such as installApk.
        sdk.onUniMPEventCallBack.onUniMPEventReceive(appid, event, data) { answer = it }
        return answer
    }

    private fun answer(event: String, data: String?, appid: String = home) = send(event, data, appid) as JSONObject

    private fun release(appid: String) {
        // Extracts a freshly written wgt so that appid exists as a released app; the test expects
        // code 1 from the callback.
        sdk.releaseWgtToRunPathFromePath(appid, wgt(appid)) { code, _ -> assertEquals(1, code) }
    }

    @Test
    fun startReleasesAndOpensHomeThenAnIntentsApp() {
        val activity = start()

        assertTrue(sdk.isInitialize)
        assertTrue(sdk.isExistsApp(home))
        // A first start leaves version_code at 1.
        assertEquals(1, PreferenceUtils.getInt("version_code"))
        assertTrue(ActivityStack.isActivityAlive(UniMPActivity::class.java))
        val arguments = shownArguments()
        assertEquals("uniStart", arguments.getString("type"))
        assertEquals(home, arguments.getString("appid"))
        assertEquals("token-1", arguments.getString("token"))

        release(other)
        activity.intent = Intent(Intent.ACTION_VIEW, Uri.parse("yunke://open?appid=$other&redirectPath=pages%2Fa"))
        controller.newIntent(activity.intent)
        // The intent's app opens after a one-second delay: at 999 ms home is still shown, and one
        // more millisecond shows other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(home, sdk.shownUniMP!!.appid)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(other, sdk.shownUniMP!!.appid)
        // The redirectPath query value is percent-decoded: pages%2Fa becomes pages/a.
        assertEquals("pages/a", shownArguments().getString("redirectPath"))

        // Coming back to the foreground shows home again, recorded as the showUniMP event.
        controller.pause().stop().restart()
        assertEquals(home, sdk.shownUniMP!!.appid)
        assertEquals("showUniMP", sdk.shownUniMP!!.lastEvent)
    }

    @Test
    fun warnsWhenNotificationsAreOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = start()

        assertEquals("请打开通知", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun navigationEventsKeepTheStack() {
        start()
        release(other)

        // goTo checks in order: no data, then no appid, then an unreleased appid. The unreleased
        // case answers code needReleaseWgt instead of opening anything.
        assertEquals("参数不能为空", answer("goTo", null)["msg"])
        assertEquals("参数appid不能为空", answer("goTo", "{}")["msg"])
        assertEquals("needReleaseWgt", answer("goTo", """{"appid":"__UNI__NONE"}""")["code"])
        assertEquals("ok", answer("goTo", """{"appid":"$other","redirectPath":"pages/b"}""")["code"])
        assertEquals(other, sdk.shownUniMP!!.appid)

        // goBack sent by other shows home again; sent by home, it answers code last.
        assertEquals("可以返回", answer("goBack", null, other)["msg"])
        assertEquals(home, sdk.shownUniMP!!.appid)
        assertEquals("last", answer("goBack", null)["code"])

        answer("goTo", """{"appid":"$other"}""")
        assertEquals("回到云客", answer("goHome", null)["msg"])
        assertEquals(home, sdk.shownUniMP!!.appid)
    }

    @Test
    fun sessionAndCacheEvents() {
        start()

        // loginSuc stores the new token and answers with the push deviceId and device type
        // ANDROID.
        val login = answer("loginSuc", """{"token":"token-2"}""")
        assertEquals("保存成功", login["msg"])
        assertEquals(PreferenceUtils.getString("deviceId"), login["deviceId"])
        assertEquals("ANDROID", login["deviceType"])
        assertEquals("token-2", PreferenceUtils.getString("token"))
        assertEquals("注销成功", answer("logout", null)["msg"])
        assertEquals("", PreferenceUtils.getString("token"))
        PreferenceUtils.putString("token", "token-3")
        // clearCache clears the token too, as logout does.
        assertEquals("清理成功", answer("clearCache", null)["msg"])
        assertEquals("", PreferenceUtils.getString("token"))

        assertEquals("保存成功", answer("setCache", """{"city":"杭州","size":2}""")["msg"])
        // getCache takes comma-separated keys and answers obj as a JSON string. Values come back
        // as strings, so 2 becomes "2", and a missing key gives the empty string.
        val cache = JSON.parseObject(answer("getCache", """{"keys":"city,size,none"}""").getString("obj"))
        assertEquals(mapOf("city" to "杭州", "size" to "2", "none" to ""), cache.innerMap)
        assertEquals("参数不能为空", answer("getCache", null)["msg"])
    }

    @Test
    fun infoEvents() {
        start()

        val device = answer("getDeviceID", null)
        assertEquals(PreferenceUtils.getString("deviceId"), device["deviceId"])
        assertEquals("", device["deviceIdOld"])
        assertEquals(home, answer("getMainUniAppid", null)["mainUniAppid"])

        val version = answer("getAppVersionInfo", """{"appid":"$home"}""")
        assertEquals("1.0.0", version["versionName"])
        assertEquals("100", version["versionCode"])
        assertEquals("appid不能为空", answer("getAppVersionInfo", "{}")["msg"])
        // other was never released in this test, so it has no version information.
        assertEquals("版本信息为空", answer("getAppVersionInfo", """{"appid":"$other"}""")["msg"])

        // Without currentAddress the url is empty; with one, the part after the ===== separator is
        // answered.
        assertEquals("", answer("getBaseUrl", null)["url"])
        PreferenceUtils.putString("currentAddress", "生产=====http://prod.test/")
        assertEquals("http://prod.test/", answer("getBaseUrl", null)["url"])
    }

    @Test
    fun actionEvents() {
        val activity = start()
        val shadow = shadowOf(activity)

        val apk = RuntimeEnvironment.getApplication().filesDir.resolve("update.apk").apply { writeText("apk") }
        // installApk answers nothing. It opens the package installer through the app's
        // FileProvider, whose content uri maps filesDir to the files path and grants read access.
        assertNull(send("installApk", """{"apkPath":"${apk.path}"}"""))
        val install = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.ixreria.yunke.fileprovider/files/update.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        send("privacyAgreement", null)
        assertEquals("隐私协议", shadow.nextStartedActivity.getStringExtra("title"))

        val released = answer("releaseWgt", """{"appid":"$other","wgtPath":"${wgt(other)}"}""")
        assertEquals("释放成功", released["msg"])
        assertEquals(other, sdk.shownUniMP!!.appid)
        // A missing wgt file answers the failure message and also toasts the appid followed by the
        // failure text.
        assertEquals("释放失败", answer("releaseWgt", """{"appid":"$other","wgtPath":"/none.wgt"}""")["msg"])
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(other + "资源释放失败"))

        // Any other event gets a plain string reply, not a JSONObject.
        assertEquals("收到消息:未知event", send("unknown", null))
    }

    @Test
    fun closeEndsTheProcess() {
        val activity = start()
        val codes = mutableListOf<String>()
        var exitStatus: Int? = null
        // checkExit records the status and throws, so System.exit does not end the test JVM.
        // checkPermission allows everything else, including removing the manager in finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            sdk.onUniMPEventCallBack.onUniMPEventReceive(home, "close", null) { codes += (it as JSONObject).getString("code") }
        } finally {
            System.setSecurityManager(null)
        }

        // The ok reply, the closed mini program and the finishing activity all happened before
        // exit(0) threw.
        assertEquals("ok", codes.first())
        assertEquals(0, exitStatus)
        assertNull(sdk.shownUniMP)
        assertTrue(activity.isFinishing)
    }
}
