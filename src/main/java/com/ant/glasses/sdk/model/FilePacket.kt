package com.ant.glasses.sdk.model

/**
 * 文件数据包
 *
 * @property fileName 文件名
 * @property fileSize 文件大小
 * @property fileType 文件类型
 * @property data 文件数据
 */
data class FilePacket(
    val fileName: String,
    val fileSize: Long,
    val fileType: String,
    val data: ByteArray
)
