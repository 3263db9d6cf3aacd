/*
 * Holds one shared AgreementService proxy, built from RetrofitClient on first use.
 */
package com.ixreria.yunke.network

import com.ixreria.yunke.network.service.AgreementService

object ApiServices {
    private val service: AgreementService = RetrofitClient.create(AgreementService::class.java)

    fun getService(): AgreementService{
        return service
    }
}
