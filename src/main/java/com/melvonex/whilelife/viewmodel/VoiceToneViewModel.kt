/*
 * Requests the voice tone list from AiChatApiService for a token and language. The result goes to
 * subscribeIoToMain as two callbacks. A success is posted to voiceToneData, and a failure is
 * logged and its message posted to the inherited mutableData.
 */
package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melvonex.whilelife.api.AiChatApiService
import com.melvonex.whilelife.model.response.VoiceToneResponse
import com.melvonex.whilelife.network.RetrofitClient
import com.melvonex.whilelife.tools.subscribeIoToMain
import com.mpaas.mas.adapter.api.MPLogger

class VoiceToneViewModel : BaseViewModel() {
    private var logTag = "AiChatViewModel"
    /**
     * The type allows null, but this class only ever posts the non-null response.
     */
    val voiceToneData = MutableLiveData<VoiceToneResponse?>()
    /**
     * The service is created once, when the ViewModel is constructed, and reused for every fetch.
     */
    private val apiService =
        RetrofitClient.getRetrofit().create(AiChatApiService::class.java)

    /**
     * The token is passed unchanged, null included.
     */
    fun fetchVoiceTones(token: String?, language: String) {
        apiService.getVoiceTone(token, language).subscribeIoToMain(
            { response -> postVoiceTones(response) },
            { e -> handleError(e) }
        )
    }

    private fun postVoiceTones(response: VoiceToneResponse) {
        // postValue makes it safe to deliver from whichever thread the callback runs on.
        voiceToneData.postValue(response)
    }

    private fun handleError(e: Throwable) {
        MPLogger.error(logTag, "获取语音音色列表网络请求异常：${e.message}")
        // Errors are reported through mutableData as the message text, which may be null.
        mutableData.postValue(e.message)
    }
}
