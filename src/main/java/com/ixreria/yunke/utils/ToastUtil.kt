package com.ixreria.yunke.utils

import android.widget.Toast

import com.ixreria.yunke.MyApplication

fun showShort(msg: String) {
    show2(msg)
}

/**
 * This uses the application context, so the toast does not depend on any activity.
 */
fun show2(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(MyApplication.getContext(), text, duration).show()
}
