// Stand-in for the app's API server, which can't be reached from here. It serves the one endpoint
// the app calls, GET member/static/getResourceByCode?code=…, from the agreement files beside it
// (agreements/<code>.json, the data of a ResponseResult), on this machine.
package com.ixreria.yunke.stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object ApiStandIn {
    private var port = 0
    private var running: MockWebServer? = null

    /** The running server: start() first. */
    val server: MockWebServer
        get() = running!!

    /**
     * Starts the stand-in unless it runs and points the app's base URL (system property
     * yunke.baseUrl) at it, before the app's Retrofit client is first built; returns that URL.
     * It comes back on the port it had first, as the app keeps the base URL it started with.
     */
    fun start(): String {
        val server = running ?: MockWebServer().also {
            it.dispatcher = AgreementDispatcher
            it.start(port)
            port = it.port
            running = it
        }
        val url = server.url("/prod-api/").toString()
        System.setProperty("yunke.baseUrl", url)
        return url
    }

    /** Takes the server down, as one that can't be reached. */
    fun stop() {
        running?.shutdown()
        running = null
    }
}

object AgreementDispatcher : Dispatcher() {
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        if (!url.encodedPath.endsWith("/member/static/getResourceByCode")) {
            return MockResponse().setResponseCode(404)
        }
        val code = url.queryParameter("code").orEmpty()
        val data = if (code.matches(Regex("\\w+"))) javaClass.getResource("/agreements/$code.json") else null
        val body = if (data == null) {
            """{"code":500,"msg":"协议不存在","data":null}"""
        } else {
            """{"code":200,"msg":"操作成功","data":${data.readText()}}"""
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)
    }
}
