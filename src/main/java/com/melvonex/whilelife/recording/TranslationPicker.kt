/*
 * Returns the first non-blank translation in the order of config.targetLanguages. Failing that, it
 * returns any non-blank value in map order, or "" if there is none.
 */
package com.melvonex.whilelife.recording

import transcribe.model.TranslationConfig

object TranslationPicker {
    fun pickTranslation(config: TranslationConfig, translations: Map<String, String>): String {
        for (language in config.targetLanguages) {
            val value = translations[language]
            if (!value.isNullOrBlank()) {
                return value
            }
        }
        return translations.values.firstOrNull { translation -> translation.isNotBlank() }.orEmpty()
    }
}
