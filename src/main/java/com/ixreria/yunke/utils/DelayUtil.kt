/*
 * Runs runnables after a delay on the main thread, through one Handler bound to the application's
 * main looper.
 */
package com.ixreria.yunke.utils

import android.os.Handler

import com.ixreria.yunke.MyApplication

object DelayUtil{
    private val mainHandler = Handler(MyApplication.getContext().mainLooper)

    fun postDelayed(runnable: Runnable, delayMillis: Long){
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
