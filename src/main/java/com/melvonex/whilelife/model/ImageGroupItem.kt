/*
 * Groups one date's list of image items with a select-all flag, and implements
 * java.io.Serializable.
 */
package com.melvonex.whilelife.model

import java.io.Serializable

data class ImageGroupItem(

        val date: String, // 日期

        var groupNumberList: List<ImageItem>?,//分组下的具体元素

        var isSelectAll: Boolean = false
): Serializable
