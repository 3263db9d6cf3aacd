package com.ixreria.yunke

import android.content.Context
import android.view.View

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView

/**
 * The view shown while a mini program starts: a plain page in the app's primary colour.
 */
class AppSplashView : IDCUniMPAppSplashView {
    /**
     * The appid is not read, so every mini program starts on the same page in the primary colour.
     */
    override fun getSplashView(context: Context, appid: String?): View {
        return View(context).apply { setBackgroundColor(context.resources.getColor(R.color.colorPrimary)) }
    }
}
