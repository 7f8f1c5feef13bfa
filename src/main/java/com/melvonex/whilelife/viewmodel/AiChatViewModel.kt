package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.v_2
import com.melvonex.whilelife.api.AiChatApiService
import com.melvonex.whilelife.model.response.BaseResponse
import com.melvonex.whilelife.network.RetrofitClient
import com.melvonex.whilelife.tools.TimeUtils

class AiChatViewModel : BaseViewModel() {

    private var logTag = "AiChatViewModel"

    val languageData = v_2<Any?>()

    /**
     * The cast narrows the result of b to the service interface, and throws if the object is of
     * another type.
     */
    private val apiService =
        RetrofitClient.getRetrofit().b(AiChatApiService::class.java) as AiChatApiService

    private fun postLanguages(response: BaseResponse) {
        languageData.l(response.data)
    }

    private fun postError(e: Throwable) {
        mutableData.l(e.message)
    }

    /**
     * The token is passed unchanged. Successful responses go to languageData, and failures pass
     * only the error message on.
     */
    fun loadLanguageList(token: String) {
        TimeUtils.subscribeIoToMain(
            apiService.getLanguageList(token),
            { postLanguages(it) },
            { postError(it) }
        )
    }
}
