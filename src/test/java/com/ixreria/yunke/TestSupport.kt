package com.ixreria.yunke

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until condition holds: answers from the network come back on other threads
 * and resume on the main one.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    shadowOf(Looper.getMainLooper()).idle()
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
