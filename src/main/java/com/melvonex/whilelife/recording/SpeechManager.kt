/*
 * Builds Azure Speech and translation configs from a key and region, which default to the
 * companion values read at construction time. Both factories validate the credentials first, so
 * blank values throw IllegalArgumentException before any SDK call. Changing the stored values
 * later does not affect instances already built.
 */
package com.melvonex.whilelife.recording

import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig

/**
 * Azure Speech 管理器：统一配置入口 + 创建可复用的 Config。
 */
class SpeechManager(
    private val subscriptionKey: String = getSubscriptionKey(),
    private val region: String = getRegion()
) {
    fun createSpeechConfig(): SpeechConfig {
        requireCredentials()
        return SpeechConfig.fromSubscription(subscriptionKey, region)
    }

    fun createTranslationConfig(
        sourceLanguage: String,
        targetLanguages: List<String>
    ): SpeechTranslationConfig {
        requireCredentials()
        // Duplicate target languages are collapsed and blank ones skipped; for example, ["fr",
        // "fr", ""] adds only "fr".
        val config = SpeechTranslationConfig.fromSubscription(subscriptionKey, region)
        config.setSpeechRecognitionLanguage(sourceLanguage)
        targetLanguages.distinct().forEach { lang ->
            if (lang.isNotBlank()) config.addTargetLanguage(lang)
        }
        return config
    }

    fun requireCredentials() {
        // require throws IllegalArgumentException with the given message; AzureSpeechTtsPlayer
        // calls this on its worker and only logs the failure.
        require(subscriptionKey.isNotBlank()) {
            "Azure Speech key is empty. Please call MsSpeechManager.setSubscriptionKey() first."
        }
        require(region.isNotBlank()) {
            "Azure Speech region is empty. Please call MsSpeechManager.setRegion() first."
        }
    }

    /**
     * 全局 Key/Region 配置，构造时未传入则使用这里的值。
     */
    companion object {
        /**
         * These are read only as constructor defaults, so they must be set before a SpeechManager
         * is created for the values to take effect.
         */
        private var subscriptionKeyStore: String = ""
        private var regionStore: String = ""

        fun getRegion(): String = regionStore

        fun getSubscriptionKey(): String = subscriptionKeyStore

        fun hasCredentials(): Boolean {
            return subscriptionKeyStore.isNotBlank() && regionStore.isNotBlank()
        }

        fun setRegion(region: String) {
            regionStore = region
        }

        fun setSubscriptionKey(key: String) {
            subscriptionKeyStore = key
        }
    }
}
