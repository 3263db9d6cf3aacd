/*
 * Builds one Retrofit instance for the whole app. Each request first passes through a step that
 * attaches the stored token, then through a logger that prints full bodies with that header
 * hidden. Responses are decoded by Gson with NullSafeAdapterFactory. All members are set up
 * together the first time the object is used, and create hands out service proxies.
 */
package com.ixreria.yunke.network

import com.google.gson.GsonBuilder
import com.ixreria.yunke.utils.Logger
import com.ixreria.yunke.utils.PreferenceUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    /**
     * The trailing slash is needed so Retrofit resolves relative endpoint paths under prod-api.
     * The system property yunke.baseUrl points the app at another server, e.g. one on this machine.
     */
    private val BASE_URL = System.getProperty("yunke.baseUrl", "https://www.shop.example/prod-api/")

    private val loggingInterceptor = HttpLoggingInterceptor { message ->
        logMessage(message)
    }.apply {
        level = HttpLoggingInterceptor.Level.BODY
        // 日志中隐藏授权令牌
        redactHeader("Authorization")
    }

    /**
     * This interceptor is added before the logging interceptor, so the header it adds is already
     * present when the logger prints and redacts it.
     */
    private val authInterceptor = Interceptor { chain ->
        addAuthHeader(chain)
    }

    // OkHttp客户端
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(
            GsonConverterFactory.create(
                // 设置宽容策略
                GsonBuilder()
                    .registerTypeAdapterFactory(NullSafeAdapterFactory())
                    .create()
            )
        )
        .client(okHttpClient)
        .build()


    // 日志记录函数
    private fun logMessage(message: String) {
        Logger.log("okhttp", message)
    }

    // 添加授权头部
    private fun addAuthHeader(chain: Interceptor.Chain): Response {
        val requestBuild = chain.request().newBuilder()
        // The token is read on every request, so a newly saved token applies without rebuilding
        // the client.
        val token = PreferenceUtils.getString("token")
        requestBuild.addHeader("Authorization", token)
        return chain.proceed(requestBuild.build())
    }

    // 动态传递接口类型，并获取实现类
    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }
}
