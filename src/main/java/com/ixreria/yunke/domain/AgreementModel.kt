/*
 * Holds an agreement's optional version number and optional HTML body.
 */
package com.ixreria.yunke.domain

data class AgreementModel(val versionNum: Long?, val detailHtml: String?)
