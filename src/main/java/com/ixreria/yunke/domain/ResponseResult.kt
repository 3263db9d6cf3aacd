/*
 * Wraps a server reply; isSuccess holds only when code equals 200.
 */
package com.ixreria.yunke.domain

data class ResponseResult<T>(val code: Int, val msg: String?, val data: T?) {
    val isSuccess
        get() = code == 200
}
