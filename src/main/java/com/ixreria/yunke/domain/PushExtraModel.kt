package com.ixreria.yunke.domain

/**
 * The extra JSON of a push notification: the mini program to open and its percent-encoded page.
 */
data class PushExtraModel(val appId: String?, val url: String?)
