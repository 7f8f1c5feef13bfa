package com.melvonex.whilelife.bailing

import android.content.Context

/**
 * The UI's text lookup and its current language. Each text is asked for by key with the text to
 * show when no bundle gives one; no string bundle is loaded here, so that text is what shows.
 */
object Bailingual {

    /** A UI language; typeName is the code LanguageUtils maps to the glasses' language index. */
    enum class LanguageType(val typeName: String) {
        CHINESE("zh-CN"),
        ENGLISH("en_US")
    }

    @Volatile
    private var languageType = LanguageType.CHINESE

    /** Nothing to load while no string bundle is shipped. */
    fun initClient(context: Context, bizCode: String, loadOnDemand: Boolean) {
    }

    fun getLanguageType(): LanguageType = languageType

    fun setLanguageType(type: LanguageType) {
        languageType = type
    }

    fun localizedString(key: String, defaultValue: String): String = defaultValue

    fun translate(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    fun getText(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = localizedString(key, defaultValue)

    /** The text for key with "%s" filled by the assistant's name. */
    fun localizedGreeting(key: String, format: String): String =
        String.format(localizedString(key, format), localizedString("ai_xiaoyi_ai", "Whilelife AI"))
}
