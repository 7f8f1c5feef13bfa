package com.melvonex.whilelife.tools

import com.melvonex.whilelife.model.MediaFile

/**
 * 媒体扫描结果回调接口
 */
interface MediaScanCallback {
    /** 扫描进度更新（当前已扫描文件数） */
    fun onScanning(currentCount: Int)

    /** 扫描完成，返回最终媒体文件列表 */
    fun onScanComplete(mediaFiles: List<MediaFile>)

    /** 扫描失败 */
    fun onScanError(errorMsg: String)
}
