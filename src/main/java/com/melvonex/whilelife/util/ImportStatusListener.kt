package com.melvonex.whilelife.util

import com.ant.glasses.sdk.model.IPCStoresInfo

/**
 * Callers may omit filePath, which then defaults to an empty list. onFileProgressChanged has an
 * empty body, so implementers override it only when they need per-file progress.
 */
interface ImportStatusListener {

    /**
     * 当文件状态变化时回调
     * @param status 导入状态
     * @param importType 导入类型
     * @param ipcStoresInfo 存储信息
     * @param filePath 文件路径列表
     */
    fun onFileStatusChanged(
        status: ImportStatus,
        importType: ImportStatusManager.ImportType,
        ipcStoresInfo: IPCStoresInfo?,
        filePath: List<String> = listOf()
    )

    /**
     * 当设备连接状态变化时回调
     * @param isConnected 是否连接
     * @param power 电量
     */
    fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int)

    /**
     * 当文件级导入进度变化时回调
     * @param currentFileIndex 当前文件索引
     * @param totalFiles 总文件数
     * @param fileName 当前文件名
     * @param progress 单个文件进度百分比
     * @param importType 导入类型
     */
    fun onFileProgressChanged(
        currentFileIndex: Int,
        totalFiles: Int,
        fileName: String,
        progress: Int,
        importType: ImportStatusManager.ImportType
    ) {
    }
}
