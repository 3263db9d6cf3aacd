package com.ixreria.yunke.domain

/**
 * isUpdate defaults to false when omitted.
 */
data class AgreementVersionModel(
    val serviceVersionNumber: Long,
    val privacyVersionNumber: Long,
    val isUpdate: Boolean = false
)
