package com.melvonex.whilelife.model

/**
 * 服务端处理过的音频记录
 */
data class ServerAudioRecord(
    val id: String,
    val audioUrl: String,
    val queryText: String,
    val timestamp: Long
)
