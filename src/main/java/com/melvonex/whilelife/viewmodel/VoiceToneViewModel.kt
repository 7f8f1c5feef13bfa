package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.v_2
import com.melvonex.whilelife.api.AiChatApiService
import com.melvonex.whilelife.model.response.VoiceToneResponse
import com.melvonex.whilelife.network.RetrofitClient
import com.melvonex.whilelife.tools.TimeUtils
import com.mpaas.mas.adapter.api.MPLogger

class VoiceToneViewModel : BaseViewModel() {
    private var logTag = "AiChatViewModel"
    val voiceToneData = v_2<VoiceToneResponse?>()
    private val apiService =
        RetrofitClient.getRetrofit().create(AiChatApiService::class.java)

    /**
     * The token may be null and is passed to the request as-is.
     */
    fun fetchVoiceTones(token: String?, language: String) {
        TimeUtils.subscribeIoToMain(
            apiService.getVoiceTone(token, language),
            { response -> postVoiceTones(response) },
            { e -> handleError(e) }
        )
    }

    private fun postVoiceTones(response: VoiceToneResponse) {
        voiceToneData.l(response)
    }

    private fun handleError(e: Throwable) {
        MPLogger.error(logTag, "获取语音音色列表网络请求异常：${e.message}")
        // Errors are reported through _data as the message text, which may be null.
        _data.l(e.message)
    }
}
