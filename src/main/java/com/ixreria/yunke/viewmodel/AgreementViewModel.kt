/*
 * Fetches the HTML of one agreement, chosen by its display label, and exposes it as read-only
 * LiveData. The request runs inside the base tryCatch, which drives the loading flag and toasts
 * exceptions.
 */
package com.ixreria.yunke.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixreria.yunke.network.ApiServices
import com.ixreria.yunke.utils.ToastUtil
import kotlinx.coroutines.launch

class AgreementViewModel : BaseViewModel() {
    private val contentLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    val content: LiveData<String>
        get() = contentLiveData

    fun loadContent(label: String?) {
        viewModelScope.launch {
            tryCatch({
                // 根据标签选择协议代码
                val code = when (label) {
                    "服务协议" -> "service_agreement"
                    "隐私协议" -> "privacy_agreement_android"
                    else -> ""
                }
                
                // Any other label, null included, sends an empty code.
                val result = ApiServices.getService().fetchAgreement(mapOf("code" to code))
                if (result.isSuccess) {
                    // A success without data posts null. A failed result toasts its message and
                    // keeps the earlier content.
                    contentLiveData.value = result.data?.detailHtml
                } else {
                    ToastUtil.show(result.msg)
                }
            })
        }
    }
}
