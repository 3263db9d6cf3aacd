/*
 * Shows toasts with the application context. showShort and show both use the short duration, and
 * show does nothing when the message is null.
 */
package com.ixreria.yunke.utils

import android.widget.Toast

import com.ixreria.yunke.MyApplication

object ToastUtil {
    fun showShort(msg: String) {
        showToast(msg)
    }

    fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(MyApplication.getContext(), text, duration).show()
    }

    @JvmStatic
    fun show(msg: String?) {
        msg?.apply { showToast(this) }
    }
}
