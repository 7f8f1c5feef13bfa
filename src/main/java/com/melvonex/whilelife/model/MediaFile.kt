/*
 * Serializable record of a media file with its type code, size, modification time and duration as
 * text.
 */
package com.melvonex.whilelife.model

import java.io.File
import java.io.Serializable

data class MediaFile(val file: File, val type: Int, val size: Long, val modifyTime: Long, val duration: String) :
    Serializable {
    companion object {
        const val TYPE_IMAGE = 0  //媒体类型：图片
        const val TYPE_VIDEO = 1  //媒体类型：视频
    }
}
