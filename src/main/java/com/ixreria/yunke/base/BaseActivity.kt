/*
 * Sets a fixed startup order for activities: the view from createView is installed first, then
 * initView, then initData, then optional registration with the default EventBus.
 */
package com.ixreria.yunke.base

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView())
        initView()
        initData()
        if(isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering repeats the registration check, so isEventBusEnabled must return the same
        // value for the activity's whole life.
        if(isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 子类必须实现的Abstract方法
    abstract fun createView(): View

    abstract fun initView()

    abstract fun initData()

    open fun isEventBusEnabled(): Boolean {
        return false
    }
}
