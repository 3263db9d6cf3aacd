/*
 * At splash, compares the server versions of the service and privacy agreements with those stored
 * in preferences, then posts an AgreementVersionModel. A default with isUpdate false covers both
 * no update and a failed check.
 */
package com.ixreria.yunke.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixreria.yunke.domain.AgreementVersionModel
import com.ixreria.yunke.network.ApiServices
import com.ixreria.yunke.utils.PreferenceUtils
import kotlinx.coroutines.launch

class SplashViewModel(
) : BaseViewModel() {
    private val agreementVersionLiveData by lazy { MutableLiveData<AgreementVersionModel>() }
    val agreementVersion: LiveData<AgreementVersionModel>
        get() = agreementVersionLiveData

    fun getAgreement() {
        viewModelScope.launch {
            var versionModel: AgreementVersionModel? = null
            tryCatch({
                // The two requests run one after the other. If the first throws, the second is
                // skipped and tryCatch handles the error.
                val resultService = ApiServices.getService().fetchAgreement(mapOf("code" to "service_agreement"))
                val resultPrivacy = ApiServices.getService().fetchAgreement(mapOf("code" to "privacy_agreement_android"))

                val localService = PreferenceUtils.getLong("serviceVersionNumber")
                val localPrivacy = PreferenceUtils.getLong("privacyVersionNumber")

                // A missing version counts as 0, so it never beats a stored value of 0 or more.
                val remoteService = resultService.data?.versionNum ?: 0L
                val remotePrivacy = resultPrivacy.data?.versionNum ?: 0L
                // Example: stored 3 and 3, remote service 4 and privacy 3 gives true. Both remote
                // numbers go into the model, including the unchanged one.
                val needUpdate =
                    (resultService.isSuccess && remoteService > localService) ||
                        (resultPrivacy.isSuccess && remotePrivacy > localPrivacy)

                if (needUpdate) {
                    versionModel = AgreementVersionModel(
                        serviceVersionNumber = remoteService,
                        privacyVersionNumber = remotePrivacy,
                        isUpdate = true
                    )
                }
            })
            // 无需更新或请求失败时发送默认值
            agreementVersionLiveData.value = versionModel ?: AgreementVersionModel(0L, 0L, false)
        }
    }
}
