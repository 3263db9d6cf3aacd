/*
 * Turns a network or parsing failure into a message string for the user. The failure's message is
 * passed to logW first, and then the exception's type picks the string resource to return.
 */
package com.ixreria.yunke.utils

import com.ixreria.yunke.R

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetErrorTips {

    fun getFailureTips(e: Throwable?): String {
        // logW only prints when runIfDebug runs its block, and the shown runIfDebug never does, so
        // this line has no effect.
        logW("ResponseHandler", "getFailureTips exception is ${e?.message}")
        // None of these exception types extends another, so the order of the branches does not
        // change which one matches.
        return when (e) {
            is ConnectException -> {
                AppVersion.getStringRes(R.string.network_connect_error)
            }
            is SocketTimeoutException -> {
                // 连接超时
                AppVersion.getStringRes(R.string.network_connect_timeout)
            }
            is NoRouteToHostException -> {
                // 网络请求地址异常
                AppVersion.getStringRes(R.string.no_route_to_host)
            }
            is UnknownHostException -> {
                // 服务器地址发生异常
                AppVersion.getStringRes(R.string.network_error)
            }
            is JsonParseException -> {
                AppVersion.getStringRes(R.string.json_data_error)
            }

            else -> {
                // Any other throwable lands here, and so does null, because a null value matches
                // none of the is checks.
                AppVersion.getStringRes(R.string.system_error)
            }
        }
    }
}
