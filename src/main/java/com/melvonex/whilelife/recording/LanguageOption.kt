package com.melvonex.whilelife.recording

/** A speech language: its name in Chinese, its English name and its BCP-47 code. */
data class LanguageOption(
    val localizedName: String?,
    val englishName: String?,
    val code: String
)
