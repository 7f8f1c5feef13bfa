package com.melvonex.whilelife.api

import com.melvonex.whilelife.model.response.BaseResponse
import com.melvonex.whilelife.model.response.VoiceToneResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The AI server's settings lists; the token is the glasses token from GetTokenRpc.
 */
interface AiChatApiService {

    @GET("ai/language/list")
    fun getLanguageList(@Header("token") token: String): Observable<BaseResponse>

    @GET("ai/voice/list")
    fun getVoiceTone(
        @Header("token") token: String?,
        @Query("language") language: String
    ): Observable<VoiceToneResponse>
}
