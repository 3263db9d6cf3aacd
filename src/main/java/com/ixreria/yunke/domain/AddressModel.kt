/*
 * Holds a tag paired with a URL string, both required.
 */
package com.ixreria.yunke.domain

data class AddressModel(val tag: String, val url: String)
