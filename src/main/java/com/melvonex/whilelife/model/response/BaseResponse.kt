package com.melvonex.whilelife.model.response

/**
 * Envelope of the AI server's language list: the languages are in data.
 */
data class BaseResponse(
    val data: LanguageResponse?
)
