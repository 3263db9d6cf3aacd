package com.ixreria.yunke

import android.os.Looper
import io.dcloud.feature.sdk.DCUniMPSDK
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Runs the main looper until condition holds: answers from the network come back on other threads
 * and resume on the main one.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Idles once before the first check, so work that is already posted can meet the condition
    // without a sleep.
    shadowOf(Looper.getMainLooper()).idle()
    while (!condition()) {
        // Gives up after about 10 seconds rather than hanging the run.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * A fresh uniMP SDK stand-in for each test: the SDK lives as long as the app's process, while the
 * tests share one JVM.
 */
fun resetUniMPSdk() {
    // Clears the static instance by reflection, so the next getInstance builds a new one.
    DCUniMPSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** Writes a wgt (a zip holding manifest.json) for appid and returns its path. */
fun wgt(appid: String, versionName: String = "2.0.0", versionCode: String = "200"): String {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "$appid.wgt")
    ZipOutputStream(file.outputStream()).use {
        it.putNextEntry(ZipEntry("manifest.json"))
        // The version name and code are written as strings, 2.0.0 and 200 by default.
        it.write("""{"id":"$appid","version":{"name":"$versionName","code":"$versionCode"}}""".toByteArray())
    }
    return file.path
}
