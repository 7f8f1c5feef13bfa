/*
 * Fetches the language list over Retrofit and publishes it to LiveData. loadLanguageList
 * subscribes through subscribeIoToMain. On success the response data goes to languageData, and on
 * failure the error message goes to the shared data stream from BaseViewModel.
 */
package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melvonex.whilelife.api.AiChatApiService
import com.melvonex.whilelife.model.response.BaseResponse
import com.melvonex.whilelife.model.response.LanguageResponse
import com.melvonex.whilelife.network.RetrofitClient
import com.melvonex.whilelife.tools.subscribeIoToMain

class AiChatViewModel : BaseViewModel() {

    private var logTag = "AiChatViewModel"

    val languageData = MutableLiveData<LanguageResponse?>()

    /**
     * Each ViewModel builds its own service instance from the shared Retrofit client.
     */
    private val apiService =
        RetrofitClient.getRetrofit().create(AiChatApiService::class.java) as AiChatApiService

    private fun postLanguages(response: BaseResponse) {
        languageData.postValue(response.data)
    }

    private fun postError(e: Throwable) {
        mutableData.postValue(e.message)
    }

    fun loadLanguageList(token: String) {
        apiService.getLanguageList(token).subscribeIoToMain(
            { postLanguages(it) },
            { postError(it) }
        )
    }
}
