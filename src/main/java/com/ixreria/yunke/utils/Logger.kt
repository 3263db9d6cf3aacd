package com.ixreria.yunke.utils

import android.util.Log

object Logger {
    /**
     * Callers still build the message string, even though it is never printed.
     */
    @JvmStatic
    fun log(tag: String, message: String) {
        runIfDebug { Log.d(tag, message) }
    }
}

fun logW(tag: String, message: String) {
    runIfDebug { Log.w(tag, message) }
}

// Logging is switched off: the print block is never run.
fun runIfDebug(debugPrint: () -> Unit) {
}
