/*
 * Base ViewModel whose tryCatch sets a shared loading flag while its blocks run and clears it
 * afterwards. Any Exception becomes a toast after the caller's own handler runs.
 */
package com.ixreria.yunke.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixreria.yunke.utils.NetErrorTips
import com.ixreria.yunke.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class BaseViewModel : ViewModel() {
    private val loadingState by lazy { MutableLiveData<Boolean>() }

    val loading: LiveData<Boolean>
        get() = loadingState

    protected suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit = {},
        finallyBlock: suspend CoroutineScope.() -> Unit = {}
    ) {
        coroutineScope {
            try {
                loadingState.value = true
                tryBlock()
            } catch (e: Exception) {
                catchBlock(e)
                ToastUtil.show(NetErrorTips.getFailureTips(e))
            } finally {
                finallyBlock()
                // Cleared after finallyBlock, on every path out of the try.
                loadingState.value = false
            }
        }
    }
}
