package com.melvonex.whilelife.model.response

/**
 * 语言响应数据类
 * @property enumData 语言枚举数据列表
 */
data class LanguageResponse(
    val enumData: List<LanguageItem>
)
