/*
 * Orders media files newest first, since compareValues gets the two modifyTime values in swapped
 * order.
 */
package com.melvonex.whilelife.fragment

import com.melvonex.whilelife.model.MediaFile

//
// 文件排序
//
class ModifyTimeComparator : java.util.Comparator<MediaFile> {
    override fun compare(o: MediaFile, o1: MediaFile): Int {
        return compareValues(o1.modifyTime, o.modifyTime)
    }
}
