package com.melvonex.whilelife.bailing

import android.content.Context
import com.iap.mobile.bailingual.BailingualClient
import com.iap.mobile.bailingual.api.BailingualInitConfig
import com.iap.mobile.bailingual.api.BailingualUpdateBLJSONOption
import com.mpaas.mas.adapter.api.MPLogger

/**
 * The UI's text lookup and its current language, on the string-bundle SDK. Each text is asked for
 * by key with the text to show when no bundle gives one (the Chinese UI text): the SDK looks in
 * the downloaded strings of the current and the default locale, then in the bundled asset, then
 * returns that text. Until initClient has run, that text is what shows.
 */
object Bailingual {

    /** A UI language; typeName is the code LanguageUtils maps to the glasses' language index. */
    enum class LanguageType(val typeName: String) {
        CHINESE("zh-CN"),
        ENGLISH("en_US");

        /** The bundle locale, e.g. "en-US". */
        val locale: String get() = typeName.replace('_', '-')
    }

    /** App name of the string bundles when the caller gives no biz code. */
    const val APP_NAME = "whilelife"

    /** The bundled strings, in src/main/assets. */
    const val BUNDLE_ASSET = "bailingual/whilelife.json"

    const val BUNDLE_VERSION = "1"

    /** The setting with the string-bundle server's domain; without it the SDK's own host is asked. */
    const val DOMAIN_SETTING = "bailingual.manifest.domain"

    @Volatile
    private var languageType = LanguageType.CHINESE

    @Volatile
    var client: BailingualClient? = null
        private set

    /**
     * Makes the client (on demand, or with the bundles loaded first) and asks the server for newer
     * bundles; they are cached and take over once downloaded.
     */
    fun initClient(context: Context, bizCode: String, loadOnDemand: Boolean) {
        val config = BailingualInitConfig()
            .setAppName(bizCode.ifEmpty { APP_NAME })
            .setBundleBLJSONFilePath(BUNDLE_ASSET)
            .setBundleBLJSONVersion(BUNDLE_VERSION)
            .setDefaultLocale(LanguageType.CHINESE.locale)
            .setInitialLocale(languageType.locale)
        val newClient = if (loadOnDemand) {
            BailingualClient(context, config).also { it.tryReloadLatestManifestAndBLJSON(false, null, null, true) }
        } else {
            BailingualClient(context, config) { MPLogger.info(TAG, "bundles loaded: ${it.resultCode}") }
        }
        client = newClient
        val option = BailingualUpdateBLJSONOption()
        option.customPRODManifestDomain = System.getProperty(DOMAIN_SETTING)
        newClient.tryUpdateAndReloadBLJSONWithOption(option) {
            MPLogger.info(TAG, "bundle update: ${it.resultCode} ${it.errorMessage}")
        }
    }

    fun getLanguageType(): LanguageType = languageType

    fun setLanguageType(type: LanguageType) {
        languageType = type
        client?.changeCurrentLocale(type.locale)
    }

    fun localizedString(key: String, defaultValue: String = key): String =
        client?.localizedStringForKey(key, defaultValue) ?: defaultValue

    fun translate(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    fun getText(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    /** The text for key with "%s" filled by the assistant's name. */
    fun localizedGreeting(key: String, format: String): String =
        String.format(localizedString(key, format), localizedString("ai_xiaoyi_ai", "Whilelife AI"))

    private const val TAG = "Bailingual"
}
