/*
 * Resolves the speech service key and region from a server call, a local key-value cache, or an
 * earlier success held in memory. fetchAzureConfig returns at once after a past server success.
 * Otherwise it hands off to fetchAzureConfigWithRetry, which tries the RPC up to maxRetries times
 * on an IO coroutine. On success the pair is saved, pushed into SpeechManager and reported. When
 * every attempt fails, the cached pair is loaded instead, or onFailure is called. SpeechManager is
 * the shared in-memory holder that both paths write and later read back.
 */
package com.melvonex.whilelife.service

import android.content.Context
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.MainApplication
import com.melvonex.whilelife.recording.SpeechManager
import com.melvonex.whilelife.service.rpc.rpcRequest.ServerKeyInfoRpc
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Azure 配置管理器
 * 单例管理，统一 fetchAzureConfig 入口，内置重试和本地缓存
 */
object AzureConfigManager {
    private const val TAG = "AzureConfigManager"
    /**
     * These two storage keys are shared by saveConfig and loadSavedConfig, so changing one name
     * orphans values already written under the old one.
     */
    private const val AZURE_SERVICE_KEY = "azure_service_key"
    private const val AZURE_SERVICE_REGION = "azure_service_region"
    private const val MAX_RETRIES = 3
    private const val RETRY_DELAY_MS = 1000L

    /** Application context */
    private var context: Context = MainApplication.getAppContext()

    /** 是否已成功获取过 key/region（内存状态） */
    @Volatile
    private var isFetchSuccess = false

    /** 最后一次错误信息 */
    @Volatile
    private var lastError: String? = null

    /**
     * 从本地 KV 缓存读取 key/region 并设置到 SpeechManager
     * @return true 表示成功读取到缓存并设置
     */
    private fun loadSavedConfig(): Boolean {
        // Both values must be non-empty. A half-written pair counts as no cache and leaves
        // SpeechManager untouched.
        val savedKey = MPKVStorageUtil.getString(context, AZURE_SERVICE_KEY)
        val savedRegion = MPKVStorageUtil.getString(context, AZURE_SERVICE_REGION)
        return if (!savedKey.isNullOrEmpty() && !savedRegion.isNullOrEmpty()) {
            setConfig(savedKey, savedRegion)
            true
        } else {
            false
        }
    }

    /**
     * 获取 Azure 配置（统一调用接口）
     * 1. 如果之前已成功获取过，直接返回内存中的 key/region
     * 2. 尝试请求服务端接口（内置重试机制）
     * 3. 请求成功后保存到本地并设置到 SpeechManager
     * 4. 请求失败时，兜底读取本地已保存的配置
     *
     * @param callback 回调，返回 success 时可能为从服务端获取的值或本地缓存值，失败时返回错误信息
     */
    fun fetchAzureConfig(
        callback: AzureConfigCallback?,
        maxRetries: Int = 1
    ) {
        // 如果之前已经成功获取过，直接返回内存中的 key/region
        if (isFetchSuccess) {
            // This fast path runs synchronously on the caller's thread and reads the pair back
            // from SpeechManager rather than from storage.
            val currentKey = SpeechManager.getSubscriptionKey()
            val currentRegion = SpeechManager.getRegion()
            MPLogger.info(TAG, "fetchAzureConfig 之前已成功获取，直接返回")
            callback?.onSuccess(currentKey, currentRegion)
            return
        }

        // 尝试从服务端获取（带重试）
        fetchAzureConfigWithRetry(maxRetries, RETRY_DELAY_MS, callback)
    }

    /**
     * 带重试的服务端请求逻辑
     * 请求失败时按间隔重试，重试次数用尽后兜底读取本地已保存的配置，
     * 再回调给外部调用方。
     */
    fun fetchAzureConfigWithRetry(
        maxRetries: Int,
        delayMillis: Long,
        callback: AzureConfigCallback?
    ) {
        // Each call starts its own scope on Dispatchers.IO, and every callback below is switched
        // to Dispatchers.Main.
        CoroutineScope(Dispatchers.IO).launch {
            var attempt = 0
            var errorMsg: String? = null

            // With maxRetries = 3, attempts 0, 1 and 2 run with a 1000 ms delay after the first
            // two failures, which is about 2 s of waiting. With maxRetries of 0 or less the loop
            // is skipped and the fallback runs at once.
            while (attempt < maxRetries) {
                try {
                    MPLogger.info(TAG, "fetchAzureConfig 第${attempt + 1}次请求")
                    val response = ServerKeyInfoRpc.sendRequest()
                    // A success flag that is false or null is treated like a missing payload and
                    // goes to the failure branch.
                    val data = if (response.success == true) response.data else null

                    if (data != null) {
                        val serviceKey = data.serviceKey
                        val serviceRegion = data.serviceRegion

                        // An empty key or region is counted as a failed attempt and retried, not
                        // accepted.
                        if (!serviceKey.isNullOrEmpty() && !serviceRegion.isNullOrEmpty()) {
                            // 请求成功，保存到本地
                            saveConfig(serviceKey!!, serviceRegion!!)

                            // 设置到 SpeechManager
                            setConfig(serviceKey, serviceRegion)

                            // State is updated before switching to Main, so a concurrent
                            // fetchAzureConfig call may take the fast path immediately.
                            isFetchSuccess = true
                            lastError = null

                            withContext(Dispatchers.Main) {
                                MPLogger.info(TAG, "fetchAzureConfig 成功，serviceRegion=$serviceRegion")
                                callback?.onSuccess(serviceKey, serviceRegion)
                            }
                            // Leaves the whole coroutine, so the cache fallback below is skipped.
                            return@launch
                        }
                        MPLogger.warn(TAG, "fetchAzureConfig 返回数据为空")
                        errorMsg = "返回数据为空"
                    } else {
                        MPLogger.warn(
                            TAG,
                            "fetchAzureConfig 请求失败，code=${response.code}, resultMessage=${response.resultMessage}"
                        )
                        // Overwritten on every attempt, so only the last attempt's message reaches
                        // onFailure.
                        errorMsg = response.resultMessage ?: "请求失败"
                    }
                } catch (e: Exception) {
                    MPLogger.error(TAG, "fetchAzureConfig 第${attempt + 1}次请求异常：${e.message}")
                    errorMsg = e.message
                }

                attempt++
                if (attempt < maxRetries) {
                    MPLogger.info(TAG, "fetchAzureConfig 准备第${attempt + 1}次重试...")
                    delay(delayMillis)
                }
            }

            // 重试用尽仍失败，优先使用本地缓存（若有）
            withContext(Dispatchers.Main) {
                // Loads the cache into SpeechManager, then reads the pair back from it for the
                // callback.
                val hasSavedConfig = loadSavedConfig()
                if (hasSavedConfig) {
                    val currentKey = SpeechManager.getSubscriptionKey()
                    val currentRegion = SpeechManager.getRegion()
                    MPLogger.info(TAG, "fetchAzureConfig 请求失败，使用保存的本地配置")
                    callback?.onSuccess(currentKey, currentRegion)
                } else {
                    // The default message is used when no attempt recorded an error, for example
                    // when maxRetries is 0 or less.
                    lastError = errorMsg ?: "未知错误"
                    MPLogger.error(
                        TAG,
                        "fetchAzureConfig 重试${maxRetries}次后仍失败，且无保存的本地配置"
                    )
                    callback?.onFailure(lastError!!)
                }
            }
        }
    }

    /**
     * 获取最后一次错误信息
     */
    fun getLastError(): String? = lastError

    /**
     * 保存 Azure 配置到本地
     */
    fun saveConfig(serviceKey: String, serviceRegion: String) {
        // Overwrites any pair saved earlier under the same keys.
        MPKVStorageUtil.putString(context, AZURE_SERVICE_KEY, serviceKey)
        MPKVStorageUtil.putString(context, AZURE_SERVICE_REGION, serviceRegion)
    }

    /**
     * 设置 key/region 到 SpeechManager
     */
    fun setConfig(serviceKey: String, serviceRegion: String) {
        SpeechManager.setSubscriptionKey(serviceKey)
        SpeechManager.setRegion(serviceRegion)
    }

    /**
     * 检查配置是否已经设置（内存中）
     */
    fun isConfigured(): Boolean {
        val key = SpeechManager.getSubscriptionKey()
        val region = SpeechManager.getRegion()
        // Reflects only SpeechManager, so it is also true after a cache fallback, while
        // isFetchSuccess stays false.
        return key.isNotEmpty() && region.isNotEmpty()
    }

    /**
     * 重置成功状态和错误信息
     */
    fun reset() {
        // Leaves SpeechManager values and the stored pair in place, so only the next fetch's route
        // changes.
        isFetchSuccess = false
        lastError = null
    }

    /**
     * onSuccess can run on the caller's thread from the fast path or on the main thread. onFailure
     * runs only on the main thread.
     */
    interface AzureConfigCallback {
        /**
         * 成功回调
         * @param serviceKey Azure subscription key
         * @param serviceRegion Azure service region
         */
        fun onSuccess(serviceKey: String, serviceRegion: String)

        /**
         * 失败回调
         * @param errorMsg 错误信息
         */
        fun onFailure(errorMsg: String)
    }
}
