/*
 * Maps loose locale codes onto a fixed list of eleven language options and onto
 * translation-service codes. findLanguage first runs normalizeCode, so every Chinese variant
 * collapses onto zh-HK or zh-CN, and then looks for an exact case-insensitive match.
 * getLanguageCode and getLocalizedCode both build on findLanguage.
 */
package com.melvonex.whilelife.recording

import com.melvonex.whilelife.util.LanguageLocale

object LanguageMapper {
    /**
     * The list order matters, because findLanguage falls back to the first entry (en-US) when
     * nothing matches.
     */
    private val LANGUAGES = listOf(
        LanguageOption("英语(美国)", "English", "en-US"),
        LanguageOption("英语(英国)", "English", "en-GB"),
        LanguageOption("简体中文", "Chinese", "zh-CN"),
        LanguageOption("粤语(香港)", "Cantonese", "zh-HK"),
        LanguageOption("日语", "Japanese", "ja-JP"),
        LanguageOption("韩语", "Korean", "ko-KR"),
        LanguageOption("西班牙语", "Spanish", "es-ES"),
        LanguageOption("法语", "French", "fr-FR"),
        LanguageOption("德语", "German", "de-DE"),
        LanguageOption("祖鲁语", "Zulu", "zu-ZA"),
        LanguageOption("南非荷兰语", "Afrikaans", "af-ZA")
    )

    private val DEFAULT_LANGUAGE = LanguageOption("简体中文", "Simplified Chinese", "zh-CN")

    val languages: List<LanguageOption>
        get() = LANGUAGES

    fun findLanguage(code: String): LanguageOption {
        val normalized = normalizeCode(code)
        // Example: "pt-BR" and "en-AU" match no entry, so both resolve to en-US rather than to a
        // nearer entry.
        return LANGUAGES.firstOrNull { item ->
            item.code.equals(normalized, ignoreCase = true)
        } ?: LANGUAGES.first()
    }

    fun getLanguageCode(code: String): String {
        return findLanguage(code).code
    }

    fun getLocalizedCode(code: String): String {
        val item = findLanguage(code)
        return if (LanguageLocale.isChinese()) {
            // The elvis fallbacks return the raw input code, not the matched code, when the chosen
            // name is null.
            item.localizedName ?: code
        } else {
            item.englishName ?: code
        }
    }

    fun toTranslationCode(bcp: String): String {
        return when {
            // Cantonese must be tested before the fallback: any other zh code, and any unlisted
            // language, ends up as "zh-Hans".
            bcp.startsWith("zh-HK", ignoreCase = true) || bcp.startsWith("yue", ignoreCase = true) -> "zh-Hant"
            bcp.startsWith("en", ignoreCase = true) -> "en"
            bcp.startsWith("ja", ignoreCase = true) -> "ja"
            bcp.startsWith("ko", ignoreCase = true) -> "ko"
            bcp.startsWith("es", ignoreCase = true) -> "es"
            bcp.startsWith("fr", ignoreCase = true) -> "fr"
            bcp.startsWith("de", ignoreCase = true) -> "de"
            bcp.startsWith("zu", ignoreCase = true) -> "zu"
            bcp.startsWith("af", ignoreCase = true) -> "af"
            else -> "zh-Hans"
        }
    }

    private fun normalizeCode(code: String): String {
        // This check must come before the generic zh check, or "zh-HK" and "zh-hk" would collapse
        // to "zh-CN". Example: "yue-Hant" becomes "zh-HK" and "zh-TW" becomes "zh-CN".
        if (code.startsWith("zh-HK", ignoreCase = true) || code.startsWith("yue", ignoreCase = true)) {
            return "zh-HK"
        }
        if (code.startsWith("zh", ignoreCase = true)) {
            return "zh-CN"
        }
        return code
    }
}
