package com.melvonex.whilelife.model

/** One example sentence shown in the AI chat guide. */
data class AIChatExample(val text: String)
