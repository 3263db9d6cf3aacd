package com.ixreria.yunke.utils

fun showShortToast(msg: String?) {
    // A null msg shows nothing.
    msg?.apply { show2(this) }
}
