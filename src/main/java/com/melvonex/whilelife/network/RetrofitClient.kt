package com.melvonex.whilelife.network

import com.alipay.mobile.framework.MpaasSettings
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit for the AI server. Its address is the ai.api.url setting
 * (assets/mpaas_settings.properties).
 */
object RetrofitClient {

    private var retrofit: Retrofit? = null
    private var baseUrl: String? = null

    @JvmStatic
    @Synchronized
    fun getRetrofit(): Retrofit {
        val url = requireNotNull(MpaasSettings.get("ai.api.url")) { "ai.api.url setting missing" }
        // Rebuilt only when the setting changes.
        if (retrofit == null || url != baseUrl) {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
            baseUrl = url
        }
        return retrofit!!
    }
}
