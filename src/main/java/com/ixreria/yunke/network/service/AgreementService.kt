/*
 * Declares the agreement endpoint: a suspend GET whose map entries become query parameters,
 * resolved against the base URL, returning a wrapped AgreementModel.
 */
package com.ixreria.yunke.network.service

import com.ixreria.yunke.domain.AgreementModel
import com.ixreria.yunke.domain.ResponseResult
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AgreementService {

    @GET("member/static/getResourceByCode")
    suspend fun fetchAgreement(
        @QueryMap params: Map<String, String>
    ): ResponseResult<AgreementModel>

}
