/*
 * A source language and a list of target languages, defaulting from zh-CN to en-US.
 */
package transcribe.model

data class TranslationConfig(
    val sourceLanguage: String = "zh-CN",
    val targetLanguages: List<String> = listOf("en-US"),
)
