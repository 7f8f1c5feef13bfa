/*
 * Holds in-memory firmware state for the whole process: the last OTA check result with its
 * timestamp, and the versions the device reports. Values are written only through saveVersionInfo,
 * setFirmwareVersion and setIpcVersion, because the property setters are private. The upgrade
 * checks read only versionInfo. clearVersionCache resets the result and the timestamp, so every
 * upgrade check returns false until saveVersionInfo runs again.
 */
package com.melvonex.whilelife.util

import com.melvonex.whilelife.service.model.otadate
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 固件版本管理器
 * 用于缓存版本检查结果及设备上报的版本号
 */
object FirmwareVersionManager {
    /** OTA 版本检查的完整结果 */
    var versionInfo: otadate? = null
        private set

    /** 版本检查时间戳（毫秒） */
    private var lastCheckTime: Long = 0

    /** 设备当前固件版本号 */
    var firmwareVersion: String? = null
        private set

    /** 格式化后的 IPC 固件版本号（去除小数点） */
    var ipcVersion: String? = null
        private set

    /**
     * 清除版本检查结果
     */
    fun clearVersionCache() {
        versionInfo = null
        lastCheckTime = 0
        MPLogger.info("FirmwareVersionManager_", "清除版本检查结果，下次将重新检查版本")
    }

    /**
     * 检查是否有蓝牙固件升级可用
     * @return 如果有可用固件升级返回true，否则返回false
     */
    fun hasBluetoothUpgrade(): Boolean {
        val version = versionInfo ?: return false
        // success is compared with true, so a null success counts as no upgrade. The code must be
        // 200 and the Bluetooth download URL must be present.
        return version.success == true && version.code == 200 && version.data?.bluetoothDownloadUrl != null
    }

    /**
     * 检查是否有IPC升级可用
     * @return 如果有可用IPC升级返回true，否则返回false
     */
    fun hasIpcUpgrade(): Boolean {
        val version = versionInfo ?: return false
        // Same rule as the Bluetooth check, but it tests ipcDownloadUrl.
        return version.success == true && version.code == 200 && version.data?.ipcDownloadUrl != null
    }

    /**
     * 检查是否有任何升级可用（固件或IPC）
     * @return 如果有任何升级可用返回true，否则返回false
     */
    fun hasAnyUpgrade(): Boolean {
        // Short-circuits, so the IPC check runs only when there is no Bluetooth upgrade.
        return hasBluetoothUpgrade() || hasIpcUpgrade()
    }

    /**
     * 保存版本检查结果
     */
    fun saveVersionInfo(date: otadate?) {
        // Passing null still stamps the time, and the upgrade checks then return false.
        versionInfo = date
        lastCheckTime = System.currentTimeMillis()
        MPLogger.info("FirmwareVersionManager_", "保存版本检查结果: success=${date?.success}, bluetoothVersion=${date?.data?.bluetoothVersion}, ipcVersion=${date?.data?.ipcVersion}")
    }

    /**
     * 保存当前设备的固件版本号。
     *
     * @param version 设备上报的固件版本字符串。
     */
    fun setFirmwareVersion(version: String) {
        firmwareVersion = version
        MPLogger.info("FirmwareVersionManager_", "设备固件版本: $version")
    }

    /**
     * 保存当前设备的IPC版本号，并进行格式化处理
     * 去除版本号中的小数点，例如 "10.9" -> "109"
     *
     * @param version 设备上报的IPC版本字符串（例如："10.9"）
     */
    fun setIpcVersion(version: String) {
        // Every dot is removed, so "1.2.3" becomes "123".
        ipcVersion = version.replace(".", "")
        MPLogger.info("FirmwareVersionManager_", "设备IPC版本: $version -> 格式化后: $ipcVersion")
    }
}
