package com.melvonex.whilelife.model

import java.io.Serializable

/**
 * 图片项实体类
 */
data class ImageItem(
    val id: String,
    val imageUrl: String?,
    val mediaFile: MediaFile?,
    val date: String,
    val createTime: Long,
    val groupId: Int = 0,
    var isSelected: Boolean = false,
) : Serializable
