/*
 * Keeps one process-wide record of a device import: the connection flag, the battery level,
 * per-file progress and the overall import status. Each change is pushed to registered
 * ImportStatusListener instances. Setters store the new value, log it and pass it through a
 * private notify helper, which catches and logs each listener's exception so one failing listener
 * does not stop the rest. A listener added later gets the current status and stores info at once.
 * It gets the device state only when both connection and power have been set since the last reset.
 */
package com.melvonex.whilelife.util

import com.ant.glasses.sdk.model.IPCStoresInfo
import com.mpaas.mas.adapter.api.MPLogger
import java.util.concurrent.CopyOnWriteArrayList

// 用于全局获取数据交换的状态
object ImportStatusManager {
    private const val TAG = "GLASS_ImportStatusManager_"

    // 设备端文件类型
    enum class ImportType {
        NONE,
        PHOTO_VIDEO,
        AUDIO
    }

    // 仓库信息
    private var storesInfo: IPCStoresInfo? = null

    // 标记设备连接和电量状态是否曾设置过
    private var isDeviceConnectStatusSet = false
    /**
     * These flags gate the replay in addListener and the connection notices in setDeviceConnected;
     * resetDeviceState clears both, while a disconnect clears only the power flag.
     */
    private var isDevicePowerStatusSet = false

    // 设备连接和电量状态
    @Volatile
    private var deviceConnected: Boolean = false
    @Volatile
    private var devicePower: Int = 0

    /**
     * Last values written by setFileProgress; they are not replayed to listeners added later.
     */
    private var fileIndex = 0
    private var fileTotal = 0
    private var fileProgress = 0

    private var status: ImportStatus = ImportStatus.IMPORT_NULL
    private var importType: ImportType = ImportType.NONE

    // 当前传输的文件名
    private var fileName: String = ""

    /**
     * Copy-on-write lets listeners be added or removed while a notify loop runs, since each
     * forEach walks a snapshot of the list.
     */
    private val listeners = CopyOnWriteArrayList<ImportStatusListener>()

    /**
     * 重置设备连接和电量状态
     */
    fun resetDeviceState() {
        // Clearing the flags means a listener added after a reset gets no device-state replay
        // until both connection and power are set again.
        isDeviceConnectStatusSet = false
        isDevicePowerStatusSet = false
        deviceConnected = false
        devicePower = 0
    }

    /**
     * 获取当前设备电量
     */
    fun getDevicePower(): Int {
        return devicePower
    }

    /**
     * 通知设备连接和电量状态变化
     */
    private fun notifyDeviceConnectedStatusChanged(connected: Boolean, power: Int) {
        listeners.forEach {
            try {
                it.onDeviceConnectedStatusChanged(connected, power)
            } catch (e: Exception) {
                MPLogger.error(TAG, "notifyStatusChanged e = $e")
            }
        }
    }

    /**
     * 通知文件传输进度变化
     */
    private fun notifyFileProgressChanged(fileIndex: Int, fileTotal: Int, fileName: String, fileProgress: Int, importType: ImportType) {
        listeners.forEach {
            try {
                it.onFileProgressChanged(fileIndex, fileTotal, fileName, fileProgress, importType)
            } catch (e: Exception) {
                MPLogger.error(TAG, "notifyFileProgressChanged e = $e")
            }
        }
    }

    private fun notifyFileStatusChanged(status: ImportStatus, importType: ImportType, ipcStoresInfo: IPCStoresInfo?, filePathList: List<String>) {
        listeners.forEach {
            try {
                it.onFileStatusChanged(status, importType, ipcStoresInfo, filePathList)
            } catch (e: Exception) {
                MPLogger.error(TAG, "notifyStatusChanged e = $e")
            }
        }
    }

    fun addListener(listener: ImportStatusListener) {
        // A listener already present is neither added again nor sent the state a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            listener.onFileStatusChanged(status, importType, storesInfo)
            // 如果连接状态和电量状态都曾设置过，立即通知新观察者
            if (isDeviceConnectStatusSet && isDevicePowerStatusSet) {
                listener.onDeviceConnectedStatusChanged(deviceConnected, devicePower)
            }
        }
    }

    fun setDeviceConnected(connected: Boolean) {
        // 标记已设置过
        isDeviceConnectStatusSet = true

        val oldConnect = deviceConnected
        deviceConnected = connected
        MPLogger.info(TAG, "setDeviceConnect $connected oldConnect = $oldConnect isDeviceConnectStatusSet = $isDeviceConnectStatusSet")

        // A notice goes out only when the value flips and power has been set. For example,
        // false→true before any setDevicePower stays silent, and the next nonzero setDevicePower
        // then reports connected with that power.
        if (oldConnect != connected) {
            // 只有在电量状态也曾设置过，才通知状态变化
            if (isDevicePowerStatusSet) {
                notifyDeviceConnectedStatusChanged(connected, devicePower)
            }
        }
        // This runs after the notification, so a disconnect notice still carries the last power;
        // clearing it then makes a reconnect wait for a fresh power reading.
        if (!connected) {
            isDevicePowerStatusSet = false
            devicePower = 0
        }
    }

    /**
     * 设置设备电量
     */
    fun setDevicePower(power: Int) {
        // 标记已设置过
        isDevicePowerStatusSet = true

        val oldPower = devicePower
        devicePower = power
        MPLogger.info(TAG, "setDevicePower $power isDevicePowerStatusSet = $isDevicePowerStatusSet")

        // Only a changed value notifies, and connected is always reported as true. For example, 0
        // after a disconnect then 80 sends (true, 80), while a second 80 sends nothing.
        if (oldPower != power) {
            // 电量变化时通知（连接状态为true）
            notifyDeviceConnectedStatusChanged(true, power)
        }
    }


    /**
     * 设置文件传输进度
     * @param fileIndex 当前文件序号
     * @param fileTotal 总文件数
     * @param fileName 文件名
     * @param progress 传输进度 0-100
     * @param importType 文件类型
     */
    fun setFileProgress(fileIndex: Int, fileTotal: Int, fileName: String, progress: Int, importType: ImportType) {
        MPLogger.info(TAG, "setFileProgress: fileIndex=$fileIndex/$fileTotal, fileName=$fileName, progress=$progress%, importType=$importType")
        this.fileIndex = fileIndex
        this.fileTotal = fileTotal
        this.fileName = fileName
        this.fileProgress = progress
        this.importType = importType
        // Every call notifies, even when nothing changed, unlike the status and device setters.
        notifyFileProgressChanged(fileIndex, fileTotal, fileName, progress, importType)
    }

    /**
     * Omitted arguments fall back to NONE, null and an empty list, so a plain setStatus(x) also
     * overwrites the stored import type and stores info.
     */
    fun setStatus(status: ImportStatus, importType: ImportType = ImportType.NONE, info: IPCStoresInfo? = null, files: List<String> = emptyList()) {
        val ipcStoresInfo = info
        val filePathList = files
        MPLogger.info(TAG, "setStatus $status, importType=$importType, ipcStoresInfo = $ipcStoresInfo")
        val oldStatus = this.status
        val oldIPStroesInfo = this.storesInfo
        this.status = status
        this.storesInfo = ipcStoresInfo
        this.importType = importType
        // Fires only when the status or stores info differs by equals; a change of import type or
        // file list alone is stored silently, and the file list is passed on but never kept.
        if (oldStatus != status || oldIPStroesInfo != ipcStoresInfo) {
            notifyFileStatusChanged(status, this.importType, storesInfo, filePathList)
        }
    }

    // 移除监听器
    fun removeListener(listener: ImportStatusListener) {
        listeners.remove(listener)
    }
}
