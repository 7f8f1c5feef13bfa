package com.melvonex.whilelife.model.response

/**
 * 音色项数据类
 * @property name 音色名称
 * @property voice 发音人代码
 * @property source 音色来源
 * @property type 音色类型
 * @property gender 性别
 * @property id 唯一标识
 * @property isSelected 是否被选中
 */
data class VoiceToneItem(
    val name: String,
    val voice: String,
    val source: String,
    val type: String,
    val gender: String,
    val id: String = "",
    var isSelected: Boolean = false
)
