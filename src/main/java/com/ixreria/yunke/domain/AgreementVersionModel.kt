package com.ixreria.yunke.domain

/**
 * show defaults to false when omitted.
 */
data class AgreementVersionModel(
    val serviceVersion: Long,
    val privacyVersion: Long,
    val show: Boolean = false
)
