package com.melvonex.whilelife.model.response

/**
 * 音色列表响应数据类
 * @property resultList 音色列表
 * @property resultCode 结果状态码
 * @property resultMsg 结果描述信息
 * @property traceId 追踪ID
 * @property success 是否成功
 */
data class VoiceToneResponse(
    val resultList: List<VoiceToneItem>,
    val resultCode: String,
    val resultMsg: String,
    val traceId: String,
    val success: Boolean
)
