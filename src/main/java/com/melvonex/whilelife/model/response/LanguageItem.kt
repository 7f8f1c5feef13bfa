package com.melvonex.whilelife.model.response

/**
 * 支持的语言项
 * @property name 语言名称
 * @property nameEn 语言英文名称
 * @property code 语言代码
 */
data class LanguageItem(
    val name: String,
    val nameEn: String,
    val code: String
)
