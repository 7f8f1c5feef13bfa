/*
 * Drives a two-part firmware update for a connected device, one Bluetooth image and one IPC image,
 * and exposes each step as LiveData for a screen to observe. refreshVersion reads the cached
 * version-check result from FirmwareVersionManager and fills the labels and the per-part need
 * flags. startDownload then fetches the needed files one after another into the app cache, and
 * verifyDownloadedFiles checks them, first by RSA signature and then by a server SHA-256 check, on
 * an IO coroutine. startUpgradeFlow installs IPC before Bluetooth and chains the second part
 * through onStageComplete. downloadState and upgrading act as the shared guards, and the failure
 * branches set downloadState back to IDLE; every LiveData write uses setValue, so the background
 * coroutine posts its results to the main looper.
 */
package com.melvonex.whilelife.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ant.glasses.sdk.model.IPCOTALocalState
import com.ant.glasses.sdk.util.IPCOtaCallback
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.service.rpc.rpcRequest.VerifyFirmwareRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.FileDownloadUtil
import com.melvonex.whilelife.util.FirmwareVerifier
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.util.WifiUtil
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLDecoder

/**
 * AndroidViewModel supplies the Application through getApplication, which is the context used for
 * the cache directory in downloadFileAt and for the WiFi check in startIpcOta.
 */
class FirmwareUpgradeViewModel(application: Application) : AndroidViewModel(application) {

    companion object

    // 下载工具
    private val downloadUtil by lazy { FileDownloadUtil.shared }

    // 下载的文件路径
    private val bluetoothFilePath = MutableLiveData<String>()
    /**
     * Both paths are set only in the download onSuccess callback. A null or blank path makes
     * startUpgradeFlow, verifySignatures and verifyFirmwareWithServer treat that part as absent,
     * even when its need flag is true. Neither releaseOtaResources nor onUpgradeFinished clears
     * them.
     */
    private val ipcFilePath = MutableLiveData<String>()

    // ==================== UI 状态 ====================

    /** 当前版本号 */
    val versionLabel = MutableLiveData<String>()

    /** 升级后的固件版本号 */
    val firmwareVersionText = MutableLiveData<String>()

    /** 更新包大小 */
    val updateSizeText = MutableLiveData<String>()

    /** 更新时间 */
    val updateTime = MutableLiveData<String>()

    /** 升级描述 */
    val updateDescription = MutableLiveData<String>()

    /** 是否有更新 */
    val hasUpdate = MutableLiveData(false)

    /** 分别记录蓝牙/IPC是否需要升级 */
    private val bluetoothNeedsUpdate = MutableLiveData(false)
    /**
     * The two need flags are written only by loadVersionInfo. They are then read by the download,
     * the verification, the upgrade chaining and onUpgradeFinished, so refreshVersion must run
     * before startDownload; otherwise the task list is empty and nothing is downloaded.
     */
    private val ipcNeedsUpdate = MutableLiveData(false)
    /**
     * Filled by loadVersionInfo with the newline-joined update notes, but only when that part
     * needs an upgrade and reports a positive file size; this class never reads them back.
     */
    private val bluetoothDescription = MutableLiveData<String>()
    private val ipcDescription = MutableLiveData<String>()

    /** 升级进度 */
    val upgradeProgress = MutableLiveData(0)

    /** 是否正在升级 */
    val upgrading = MutableLiveData(false)

    /** 下载进度 */
    val downloadProgress = MutableLiveData(0)

    /** 下载状态 */
    val downloadState = MutableLiveData(DownloadState.IDLE)

    /** 错误信息 */
    val errorMessage = MutableLiveData("")

    /** 状态文本 */
    val statusText = MutableLiveData(Bailingual.localizedString("download_1","正在下载") + " 0%")
    // ==================== 升级状态枚举 ====================

    /** 下载状态枚举 */
    enum class DownloadState {
        // isTransferBusy treats DOWNLOADING, TRANSFERRING and UPGRADING as busy, while IDLE and
        // COMPLETED allow a new download. The verification step reuses DOWNLOADING, so it also
        // counts as busy.
        IDLE,           // 空闲状态
        DOWNLOADING,    // 正在下载固件文件
        TRANSFERRING,   // 固件传输中
        UPGRADING,      // 固件升级中
        COMPLETED       // 升级完成
    }

    /** 升级阶段枚举 */
    enum class UpgradeStage {
        BLUETOOTH,  // 蓝牙固件升级
        IPC,        // IPC固件升级
        /**
         * NONE is the resting value. startUpgrade sends every value other than BLUETOOTH down the
         * IPC path, and onStageComplete sends NONE straight to onUpgradeFinished.
         */
        NONE        // 无需升级
    }

    /** 当前的升级阶段（UI可观察） */
    val upgradeStage = MutableLiveData(UpgradeStage.NONE)

    /** 升级阶段文本 */
    private val stageText = MutableLiveData("")

    /**
     * 获取IPC下载地址
     */
    private fun getIpcDownloadUrl(): String? {
        // Null when no version check is cached or the result has no data; downloadAllFirmware also
        // skips a URL that is blank.
        val versionInfo = FirmwareVersionManager.versionInfo
        return versionInfo?.data?.ipcDownloadUrl
    }

    /**
     * 获取蓝牙下载地址
     */
    private fun getBluetoothDownloadUrl(): String? {
        // Same lookup as the IPC URL, applied to the Bluetooth image; the same null and blank
        // handling applies in downloadAllFirmware.
        val versionInfo = FirmwareVersionManager.versionInfo
        return versionInfo?.data?.bluetoothDownloadUrl
    }

    /**
     * 加载版本信息
     */
    private fun loadVersionInfo() {
        // Each of the three early returns below sets hasUpdate to false and leaves every other
        // LiveData with whatever an earlier call put there.
        val versionInfo = FirmwareVersionManager.versionInfo
        if (versionInfo == null) {
            MPLogger.warn("FirmwareUpgradeViewModel_", "未找到版本检查缓存，需要重新检查")
            hasUpdate.setValue(false)
            return
        }

        // success must be exactly true, and code must convert to 200. A null success or a null
        // code fails this check.
        if (versionInfo.success != true || versionInfo.code?.toInt() != 200) {
            MPLogger.error("FirmwareUpgradeViewModel_", "版本检查失败: code=${versionInfo.code}")
            hasUpdate.setValue(false)
            return
        }

        val data = versionInfo.data
        if (data == null) {
            MPLogger.error("FirmwareUpgradeViewModel_", "版本信息为空")
            hasUpdate.setValue(false)
            return
        }

        // The need flags come from FirmwareVersionManager rather than from comparing versions
        // here, so this method only formats what that manager decided.
        val needBluetoothUpgrade = FirmwareVersionManager.hasBluetoothUpgrade()
        val needIpcUpgrade = FirmwareVersionManager.hasIpcUpgrade()
        val anyUpgrade = needBluetoothUpgrade || needIpcUpgrade

        hasUpdate.setValue(anyUpgrade)
        bluetoothNeedsUpdate.setValue(needBluetoothUpgrade)
        ipcNeedsUpdate.setValue(needIpcUpgrade)

        val bluetoothVersion = data.bluetoothVersion
        val ipcVersion = data.ipcVersion

        // ====合并方案：读取本地版本====
        val localBt = FirmwareVersionManager.firmwareVersion
        // The target label uses the server version for any part being upgraded and the local
        // version for the other part, so the label shows both parts of the device after the
        // update.
        val localIpc = FirmwareVersionManager.ipcVersion

        // This splits into three cases: both server versions present, only the Bluetooth version
        // present, or only the IPC version present and needed. If none applies,
        // firmwareVersionText keeps its previous value. Example: server Bluetooth 1.2, IPC 3.4,
        // only IPC needs an upgrade and localBt is 1.1; the label becomes V1.1.3.4.
        if (bluetoothVersion !=null && !bluetoothVersion.isNullOrBlank() && ipcVersion !=null && !ipcVersion.isNullOrBlank()) {
            val needUpgrade = needBluetoothUpgrade || needIpcUpgrade
            // When neither part needs an upgrade, the target label is not set in this branch.
            if (needUpgrade) {

                //  需要升级的设备使用服务端版本，其余使用本地版本
                val resultBluetoothVersion = if (needBluetoothUpgrade || localBt == null) {
                    bluetoothVersion
                } else {
                    localBt
                }

                // A missing local version falls back to the server version, so the label never
                // shows null.
                val resultIpcVersion = if (needIpcUpgrade || localIpc == null) {
                    ipcVersion
                } else {
                    localIpc
                }

                firmwareVersionText.setValue("V$resultBluetoothVersion.$resultIpcVersion")
            }

            // 只有蓝牙版本
        }else if (bluetoothVersion !=null && !bluetoothVersion.isNullOrBlank()) {
            // Here the IPC server version is null or blank, and the label is set only when
            // Bluetooth needs an upgrade. For the IPC half, the local version takes priority over
            // the server value.
            if (needBluetoothUpgrade) {

                //  合并本地IPC版本
                val resultIpcVersion = localIpc ?: ipcVersion ?: ""
                // ipc版本号不为空才拼接，否则只展示蓝牙
                if (resultIpcVersion.isNotBlank()) {

                    // Example: local IPC is null and the server IPC value is an empty string.
                    // resultIpcVersion becomes "", so the else branch shows only V plus the
                    // Bluetooth version.
                    firmwareVersionText.setValue("V$bluetoothVersion.$resultIpcVersion")
                } else {

                    firmwareVersionText.setValue("V$bluetoothVersion")
                }
            }
        // 只有IPC版本且需要升级
        }else if (!ipcVersion.isNullOrBlank() && needIpcUpgrade) {

            //  合并本地蓝牙版本
            val resultBluetoothVersion = localBt ?: bluetoothVersion ?: ""
            // 蓝牙版本号不为空才拼接，否则只展示IPC
            if (resultBluetoothVersion.isNotBlank()) {

                firmwareVersionText.setValue("V$resultBluetoothVersion.$ipcVersion")
            } else {

                firmwareVersionText.setValue("V$ipcVersion")
            }
        }

        //计算更新包大小（合并蓝牙和IPC）
        var totalSize = 0L

        // A part's size is added only when it needs an upgrade and reports a positive size. Its
        // description LiveData is set in the same branch. Example: 512000 + 1048576 = 1560576
        // bytes, which formatFileSize turns into "1.49 MB".
        if (needBluetoothUpgrade && data.bluetoothFileSize != null && data.bluetoothFileSize > 0) {
            totalSize += data.bluetoothFileSize
            val bluetoothDesc = data.bluetoothUpdateDesc?.joinToString("\n") ?: ""
            bluetoothDescription.setValue(bluetoothDesc)
        }
        if (needIpcUpgrade && data.ipcFileSize != null && data.ipcFileSize > 0) {
            totalSize += data.ipcFileSize
            val ipcDesc = data.ipcUpdateDesc?.joinToString("\n") ?: ""
            ipcDescription.setValue(ipcDesc)
        }

        // With a total of zero, updateSizeText keeps its previous value.
        if (totalSize > 0) {
            updateSizeText.setValue(formatFileSize(totalSize))
        }

        // 拼接升级描述，按照接口返回的bluetoothUpdateDesc、ipcUpdateDesc拼接
        val descBuilder = StringBuilder()

        // 添加蓝牙固件更新描述
        if (needBluetoothUpgrade && !data.bluetoothUpdateDesc.isNullOrEmpty()) {
            // Each section is a heading line followed by one bullet line per note. The Bluetooth
            // section ends with an extra blank line, so two Bluetooth notes a and b give the
            // heading, "• a", "• b" and an empty line before any IPC heading.
            descBuilder.append(Bailingual.localizedString("ble_update","蓝牙更新："))
            descBuilder.append("\n")
            data.bluetoothUpdateDesc.forEach {
                descBuilder.append("• $it\n")
            }
            descBuilder.append("\n")
        }

        // 添加IPC固件更新描述
        if (needIpcUpgrade && !data.ipcUpdateDesc.isNullOrEmpty()) {
            descBuilder.append(Bailingual.localizedString("ipc_update","IPC更新："))
            descBuilder.append("\n")
            data.ipcUpdateDesc.forEach {
                descBuilder.append("• $it\n")
            }
        }

        // Always set, even to an empty string when neither needed part has notes, so old text is
        // replaced.
        updateDescription.setValue(descBuilder.toString())

        // 显示更新时间
        if (!data.updateTime.isNullOrBlank()) {
            // A blank server value leaves updateTime unchanged.
            updateTime.setValue(data.updateTime)
            MPLogger.info("FirmwareUpgradeViewModel_", "更新时间: ${data.updateTime}")
        }

        MPLogger.info("FirmwareUpgradeViewModel_", "版本信息加载成功: hasUpdate=$anyUpgrade, hasBluetooth=$needBluetoothUpgrade, hasIpc=$needIpcUpgrade")
    }

    // ==================== 下载流程 ====================

    /** 下载任务信息 */
    private data class DownloadTask(
        val stage: UpgradeStage,
        val url: String,
        val fileName: String
    )

    /**
     * 验证已下载的固件文件（无论只下载了蓝牙、IPC还是两者都下载了）
     */
    private fun verifyDownloadedFiles() {
        /**
         * Reached from downloadFileAt once the last task has finished, whether one part or both
         * were downloaded.
         */
        MPLogger.info("FirmwareUpgradeViewModel_", "所有固件文件已下载完成，开始验签校验流程")

        // 打印当前已下载到的文件
        val downloaded = mutableListOf<String>()
        /**
         * These labels are only logged; the verification below reads the paths and need flags
         * itself.
         */
        if (!bluetoothFilePath.value.isNullOrBlank()) {
            downloaded.add("蓝牙固件")
        }
        if (!ipcFilePath.value.isNullOrBlank()) {
            downloaded.add("IPC固件")
        }
        MPLogger.info("FirmwareUpgradeViewModel_", "已下载的固件: ${downloaded.joinToString(", ")}")

        // 先进入验签校验状态
        downloadState.setValue(DownloadState.DOWNLOADING)
        /**
         * downloadState stays DOWNLOADING through verification, so isTransferBusy keeps blocking
         * startDownload until the result is posted.
         */
        statusText.setValue(Bailingual.localizedString("verifying_firmware","正在校验固件..."))

        /**
         * Verification reads whole files and awaits a server call, so it runs on Dispatchers.IO.
         * Every state change from here on is posted to the main looper because setValue must run
         * on the main thread.
         */
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // ==================== 第一步：RSA 本地签名验签 ====================
                val rsaVerified = verifySignatures()
                // The signature check runs first; if it fails, the server is never contacted.
                if (!rsaVerified) {
                    Handler(Looper.getMainLooper()).post {
                        MPLogger.error("FirmwareUpgradeViewModel_", "固件RSA验签失败，终止安装")
                        errorMessage.setValue(Bailingual.localizedString("firmware_signature_invalid","固件签名验证失败，请重新下载"))
                        downloadState.setValue(DownloadState.IDLE)
                    }
                    // return@launch ends only this coroutine. The block already posted still runs
                    // later on the main thread.
                    return@launch
                }

                // ==================== 第二步：服务端 SHA-256 校验 ====================
                val serverVerified = verifyFirmwareWithServer()
                // Both checks must pass before any install starts. The server check sends hashes
                // only for the parts that passed the signature check.
                if (!serverVerified) {
                    Handler(Looper.getMainLooper()).post {
                        MPLogger.error("FirmwareUpgradeViewModel_", "服务端固件校验失败，终止安装")
                        errorMessage.setValue(Bailingual.localizedString("firmware_verify_failed","固件校验失败，文件可能被篡改"))
                        downloadState.setValue(DownloadState.IDLE)
                    }
                    return@launch
                }

                // ==================== 验签和服务端校验都通过，开始升级 ====================
                Handler(Looper.getMainLooper()).post {
                    // The scope, not this finished coroutine: only onCleared stops the start.
                    if (viewModelScope.isActive) {
                        MPLogger.info("FirmwareUpgradeViewModel_", "固件验签和服务端校验均通过，开始安装固件")
                        startUpgradeFlow()
                    }
                }

            } catch (e: Exception) {
                // Any exception from either step, including one from the RPC, ends here. Only
                // downloadState is reset, and errorMessage keeps whatever it last held.
                MPLogger.error("FirmwareUpgradeViewModel_", "固件校验异常: ${e.message}", e)
                Handler(Looper.getMainLooper()).post {
                    downloadState.setValue(DownloadState.IDLE)
                }
            }
        }
    }

    /**
     * 升级完成回调
     */
    private fun onUpgradeFinished() {
        // Called from onStageComplete after the last part. It saves the new versions before
        // clearing the cache, because the cached check result is the only place the server
        // versions are read from.
        MPLogger.info("FirmwareUpgradeViewModel_", "所有固件升级完成")
        downloadState.setValue(DownloadState.COMPLETED)
        hasUpdate.setValue(false)

        val versionInfo = FirmwareVersionManager.versionInfo
        if (versionInfo?.data != null) {
            val data = versionInfo.data

            // 只更新已升级的设备版本
            if (bluetoothNeedsUpdate.value == true && !data.bluetoothVersion.isNullOrBlank()) {
                FirmwareVersionManager.setFirmwareVersion(data.bluetoothVersion)
                MPLogger.info("FirmwareUpgradeViewModel_", "已更新蓝牙固件版本为: ${data.bluetoothVersion}")
            }
            if (ipcNeedsUpdate.value == true && !data.ipcVersion.isNullOrBlank()) {
                FirmwareVersionManager.setIpcVersion(data.ipcVersion)
                MPLogger.info("FirmwareUpgradeViewModel_", "已更新IPC版本为: ${data.ipcVersion}")
            }
        }

        // 清除版本检查结果，确保下次进入页面时重新检查最新版本
        FirmwareVersionManager.clearVersionCache()
        MPLogger.info("FirmwareUpgradeViewModel_", "已清除版本检查结果，下次将重新检查版本")

        // COMPLETED stays visible for one second before the state returns to IDLE and the stage to
        // NONE. hasUpdate was already cleared above.
        Handler(Looper.getMainLooper()).postDelayed({
            downloadState.setValue(DownloadState.IDLE)
            upgradeStage.setValue(UpgradeStage.NONE)
        }, 1000)
    }

    /**
     * 单个固件升级完成回调（用于链式调用）
     */
    private fun onStageComplete(stage: UpgradeStage) {
        // Because startUpgradeFlow runs IPC first whenever it is present, IPC completion is the
        // only point that can chain to Bluetooth, and Bluetooth completion always ends the flow.
        MPLogger.info("FirmwareUpgradeViewModel_", (if (stage == UpgradeStage.BLUETOOTH) "蓝牙" else "IPC") + "升级完成")

        // 如果是IPC完成，检查是否有蓝牙需要升级
        when (stage) {
            UpgradeStage.IPC -> {
                // IPC完成，检查蓝牙
                if (bluetoothNeedsUpdate.value == true && !bluetoothFilePath.value.isNullOrBlank()) {
                    // Bluetooth follows only if it needs an upgrade and its file was downloaded.
                    // It is posted after the same 500 ms delay that startUpgradeFlow uses. The IPC
                    // branch cleared upgrading before calling here, so the guard in startUpgrade
                    // lets this stage through.
                    upgradeStage.setValue(UpgradeStage.BLUETOOTH)
                    stageText.setValue(Bailingual.localizedString("upgrade_bluetooth","蓝牙固件升级"))

                    Handler(Looper.getMainLooper()).postDelayed({
                        beginBluetoothUpgrade(bluetoothFilePath.value!!)
                    }, 500)
                } else {
                    // 都完成了
                    onUpgradeFinished()
                }
            }
            UpgradeStage.BLUETOOTH -> {
                // 蓝牙完成，全部升级完成
                onUpgradeFinished()
            }
            else -> onUpgradeFinished()
        }
    }



    /**
     * 读取文件字节数据
     * @param filePath 文件路径
     * @return 文件字节数据，读取失败返回null
     */
    private fun readFileBytes(filePath: String): ByteArray? {
        // Reads the whole file into memory. A missing file or any read exception gives null, and
        // both verification steps treat null as a failure.
        return try {
            val file = File(filePath)
            if (!file.exists()) {
                MPLogger.error("FirmwareUpgradeViewModel_", "文件不存在: $filePath")
                return null
            }
            file.readBytes()
        } catch (e: Exception) {
            MPLogger.error("FirmwareUpgradeViewModel_", "读取文件失败: $filePath, 错误: ${e.message}", e)
            null
        }
    }

    /**
     * 重置下载进度
     */
    private fun resetDownloadProgress() {
        // Gives statusText the same text it has at construction, so each download starts from 0%.
        downloadProgress.setValue(0)
        statusText.setValue(Bailingual.localizedString("download_1","正在下载") + " 0%")
    }

    /**
     * 启动蓝牙 OTA 升级，初始化回调、触发升级、异常兜底（启动前置阶段）
     */
    private fun startBluetoothOta(filePath: String, label: String) {
        // The callback must be registered with initBluetoothOta before startBluetoothOta is
        // called. Every ending branch, success or failure, releases the Bluetooth OTA, so a later
        // attempt starts from a fresh init.
        MPLogger.info("FirmwareUpgradeViewModel_", "初始化蓝牙OTA升级")
        try {
            DeviceManager.initBluetoothOta(object : com.valrevia.smable3.ota.OTACallback {
                override fun onStatusChanged(progress: Double, otaStatus: Int, errorInfo: String) {
                    MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA回调】progress=$progress, otaStatus=$otaStatus, error=$errorInfo")
                    // Progress is scaled by 100 and truncated, so 0.456 becomes 45. It is
                    // published for every status before the status is examined, including
                    // failures.
                    val progressInt = (progress * 100).toInt()
                    upgradeProgress.setValue(progressInt)

                    when (otaStatus) {
                        1 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】准备中")
                            statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label)")
                        }
                        // Statuses 2 and 7 both end the attempt and free the upgrading guard.
                        // Status 7 shows a message asking the user to turn Bluetooth on, and
                        // status 2 shows the callback's error text.
                        2, 7 -> {
                            MPLogger.error("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】升级失败: otaStatus=$otaStatus, error=$errorInfo")
                            upgrading.setValue(false)
                            if (otaStatus == 7) {
                                errorMessage.setValue(Bailingual.localizedString("open_bluetooth_tryagain","请打开蓝牙，重新升级"))
                            } else {
                                errorMessage.setValue(Bailingual.localizedString("error_upgrade_1","升级失败") + ": $errorInfo")
                            }
                            downloadState.setValue(DownloadState.IDLE)
                            DeviceManager.releaseBluetoothOta()
                        }
                        3 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】开始升级")
                            statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label) $progressInt%")
                        }
                        4 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】文件校验中")
                            statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label)")
                        }
                        5 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】升级中，进度: $progressInt%")
                            statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label) $progressInt%")
                        }
                        6 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】升级完成")
                            // upgrading is cleared and the OTA released before onStageComplete
                            // runs, so the state is idle by the time onUpgradeFinished marks the
                            // flow COMPLETED.
                            upgrading.setValue(false)
                            statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label) 100%")
                            DeviceManager.releaseBluetoothOta()
                            onStageComplete(UpgradeStage.BLUETOOTH)
                        }
                        else -> MPLogger.warn("FirmwareUpgradeViewModel_", "【蓝牙OTA状态】未知状态: otaStatus=$otaStatus")
                    }
                }
            })
            MPLogger.info("FirmwareUpgradeViewModel_", "开始调用蓝牙OTA升级...")
            // This call only starts the transfer. Results arrive through the callback above, so
            // this method returns long before the upgrade ends.
            DeviceManager.startBluetoothOta(filePath)
            MPLogger.info("FirmwareUpgradeViewModel_", "蓝牙OTA升级已启动，等待回调...")
        } catch (e: Exception) {
            // A throw from either init or start is reported like a status-2 failure, and the
            // release also runs in case init had succeeded.
            MPLogger.error("FirmwareUpgradeViewModel_", "启动蓝牙OTA失败: ${e.message}", e)
            upgrading.setValue(false)
            errorMessage.setValue(Bailingual.localizedString("error_upgrade_1","升级失败") + ": ${e.message}")
            downloadState.setValue(DownloadState.IDLE)
            DeviceManager.releaseBluetoothOta()
        }
    }

    /**
     * 开始蓝牙升级：统一启动入口，中转调度到 startBluetoothOta
     */
    private fun beginBluetoothUpgrade(filePath: String) {
        // Goes through startUpgrade so its upgrading guard, progress reset and UPGRADING state all
        // apply before startBluetoothOta runs.
        MPLogger.info("FirmwareUpgradeViewModel_", "开始蓝牙升级，文件路径: $filePath")
        startUpgrade(UpgradeStage.BLUETOOTH, filePath)
    }

    /**
     * 启动 IPC OTA 升级，包含 WiFi 前置校验、回调初始化、异常兜底（启动前置阶段）
     */
    private fun startIpcOta(filePath: String, label: String) {
        MPLogger.info("FirmwareUpgradeViewModel_", "初始化IPC OTA升级")
        // WiFi is checked before any IPC OTA init. With WiFi off, nothing has been initialized, so
        // this branch releases nothing and only resets state and shows a toast.
        val context = getApplication<Application>()
        if (!WifiUtil.isWifiEnabled(context)) {
            MPLogger.error("FirmwareUpgradeViewModel_", "WiFi未打开，无法进行IPC升级")
            upgrading.setValue(false)
            errorMessage.setValue(Bailingual.localizedString("common_open_1","请先打开 WiFi"))
            downloadState.setValue(DownloadState.IDLE)
            ToastHelper.showToast(Bailingual.localizedString("common_open_1","请先打开 WiFi"))
            return
        }
        MPLogger.info("FirmwareUpgradeViewModel_", "WiFi已打开，开始IPC OTA升级")

        try {
            // Registration returns at once. The OTA then proceeds entirely through the callbacks
            // below, and each failure callback resets state and releases the IPC OTA itself.
            DeviceManager.initIpcOta(object : IPCOtaCallback {
                // Every reported failure shows the network message; the errorMsg text is only
                // logged.
                override fun onOtaFailed(errorMsg: String) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "$label 升级失败: $errorMsg")
                    upgrading.setValue(false)
                    errorMessage.setValue(Bailingual.localizedString("network_error_try_again","网络已断开请重新升级"))
                    downloadState.setValue(DownloadState.IDLE)
                    DeviceManager.releaseIpcOta()
                }

                // 设备端状态：1 开始安装，2 安装进度，3 完成，4 失败
                override fun onDeviceStateUpdate(state: BleIPCOTAState) {
                    // States 1 and 2 only update text and progress. State 3 completes the IPC
                    // stage and may chain Bluetooth, and state 4 ends the attempt with the
                    // device's code in the message. Any other value is ignored.
                    when (state.mState) {
                        1 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "IPC OTA开始安装")
                            statusText.setValue(Bailingual.localizedString("upgrade_11","安装中") + "($label) 0%")
                        }
                        3 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "$label 升级完成")
                            // upgrading must be false before onStageComplete, because the chained
                            // Bluetooth stage goes through startUpgrade, which returns early while
                            // upgrading is true.
                            upgrading.setValue(false)
                            statusText.setValue(Bailingual.localizedString("upgrade_11","安装中") + "($label) 100%")
                            DeviceManager.releaseIpcOta()
                            onStageComplete(UpgradeStage.IPC)
                        }
                        4 -> {
                            val errorMsg = "OTA失败，错误码：${state.mCode}"
                            MPLogger.error("FirmwareUpgradeViewModel_", "$label $errorMsg")
                            upgrading.setValue(false)
                            errorMessage.setValue(Bailingual.localizedString("error_upgrade_1","升级失败") + ": $errorMsg")
                            downloadState.setValue(DownloadState.IDLE)
                            DeviceManager.releaseIpcOta()
                        }
                        2 -> {
                            val progress = state.mProgress
                            upgradeProgress.setValue(progress)
                            statusText.setValue(Bailingual.localizedString("upgrade_11","安装中") + "($label) $progress%")
                        }
                    }
                }

                // 本地传输状态：1 准备上传，4 上传进度，5 上传完成，6 本地失败
                override fun onLocalStateUpdate(state: IPCOTALocalState) {
                    // The same upgradeProgress serves both phases. It reaches 100 when the upload
                    // finishes and is then overwritten by device state 2 during install.
                    when (state.state) {
                        1 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "IPC OTA准备上传")
                            statusText.setValue(Bailingual.localizedString("upgrade_9","开始传输") + "($label)")
                        }
                        4 -> {
                            val progress = state.progress
                            upgradeProgress.setValue(progress)
                            statusText.setValue(Bailingual.localizedString("upgrade_10","传输中...") + "($label) $progress%")
                        }
                        5 -> {
                            MPLogger.info("FirmwareUpgradeViewModel_", "IPC OTA文件上传完成，等待设备安装")
                            upgradeProgress.setValue(100)
                            statusText.setValue(Bailingual.localizedString("upgrade_10","传输中...") + "($label)")
                        }
                        6 -> {
                            // A null message falls back to a fixed text, so the error shown is
                            // never "null".
                            val errorMsg = state.message ?: "本地操作失败"
                            MPLogger.error("FirmwareUpgradeViewModel_", "$label 本地操作失败: $errorMsg")
                            upgrading.setValue(false)
                            errorMessage.setValue(Bailingual.localizedString("error_upgrade_1","升级失败") + ": $errorMsg")
                            downloadState.setValue(DownloadState.IDLE)
                            DeviceManager.releaseIpcOta()
                        }
                    }
                }

                // The upload begins only once the device reports ready; this is the only place in
                // this class that calls startIpcOta.
                override fun onDeviceReady() {
                    MPLogger.info("FirmwareUpgradeViewModel_", "设备准备就绪")
                    statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label)")
                    DeviceManager.startIpcOta(filePath)
                }

                override fun onWifiConnected() {
                    MPLogger.info("FirmwareUpgradeViewModel_", "WiFi连接成功")
                    statusText.setValue(Bailingual.localizedString("upgrade_8","升级中") + "($label)")
                    // After WiFi connects, this sends requestIPCGetList2. The upload itself still
                    // waits for onDeviceReady.
                    DeviceManager.getGlassesManager().requestIPCGetList2()
                }
            })
        } catch (e: Exception) {
            // Only the initIpcOta call sits inside this try. Failures reported later arrive
            // through the callbacks and are handled there.
            MPLogger.error("FirmwareUpgradeViewModel_", "启动IPC OTA失败: ${e.message}", e)
            upgrading.setValue(false)
            errorMessage.setValue(Bailingual.localizedString("error_upgrade_1","升级失败") + ": ${e.message}")
            downloadState.setValue(DownloadState.IDLE)
            DeviceManager.releaseIpcOta()
        }
    }

    /**
     * 开始IPC升级：包装现有 startUpgrade(IPC)
     */
    private fun beginIpcUpgrade(filePath: String) {
        // Goes through startUpgrade for the same guard and state setup as the Bluetooth path, then
        // reaches startIpcOta.
        MPLogger.info("FirmwareUpgradeViewModel_", "开始IPC升级，文件路径: $filePath")
        startUpgrade(UpgradeStage.IPC, filePath)
    }

    /**
     * 启动升级流程（IPC优先，蓝牙其次）
     */
    private fun startUpgradeFlow() {
        // A part counts only if it needs an upgrade and its file path is set. When both count, IPC
        // starts here and Bluetooth follows from onStageComplete.
        val hasBluetooth = bluetoothNeedsUpdate.value == true && !bluetoothFilePath.value.isNullOrBlank()
        val hasIpc = ipcNeedsUpdate.value == true && !ipcFilePath.value.isNullOrBlank()

        MPLogger.info("FirmwareUpgradeViewModel_", "开始升级流程 - hasBluetooth=$hasBluetooth, hasIpc=$hasIpc")

        if (hasIpc) {
            upgradeStage.setValue(UpgradeStage.IPC)
            stageText.setValue(Bailingual.localizedString("upgrade_ipc","IPC固件升级"))
            // UPGRADING is set before the 500 ms delay, so isTransferBusy blocks startDownload
            // during the gap.
            downloadState.setValue(DownloadState.UPGRADING)

            Handler(Looper.getMainLooper()).postDelayed({
                beginIpcUpgrade(ipcFilePath.value!!)
            }, 500)
        }
        else if (hasBluetooth) {
            upgradeStage.setValue(UpgradeStage.BLUETOOTH)
            stageText.setValue(Bailingual.localizedString("upgrade_bluetooth","蓝牙固件升级"))
            downloadState.setValue(DownloadState.UPGRADING)

            Handler(Looper.getMainLooper()).postDelayed({
                beginBluetoothUpgrade(bluetoothFilePath.value!!)
            }, 500)
        } else {
            // Reached when verification passed but no path was recorded for any needed part.
            MPLogger.warn("FirmwareUpgradeViewModel_", "没有需要升级的固件")
            downloadState.setValue(DownloadState.IDLE)
        }
    }

    // ==================== 验签校验流程 ====================

    /**
     * RSA 本地验签：用 RSA 公钥验证固件文件签名
     */
    private fun verifySignatures(): Boolean {
        // 获取版本检查结果中的签名
        val versionInfo = FirmwareVersionManager.versionInfo
        // Runs on the IO coroutine. A part is checked only if it needs an upgrade and has a file
        // path. A missing signature, an unreadable file or an invalid signature for either part
        // fails the whole check. With neither part present, it returns true.
        val data = versionInfo?.data
        if (data == null) {
            MPLogger.error("FirmwareUpgradeViewModel_", "验签失败：版本检查结果为空")
            return false
        }

        // 蓝牙固件 RSA 验签
        if (bluetoothNeedsUpdate.value == true && !bluetoothFilePath.value.isNullOrBlank()) {
            val signature = data.bluetoothSignature
            if (!signature.isNullOrBlank()) {
                MPLogger.info("FirmwareUpgradeViewModel_", "开始蓝牙固件RSA验签")
                val filePath = bluetoothFilePath.value!!
                val fileBytes = readFileBytes(filePath)
                if (fileBytes == null) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "读取蓝牙固件文件失败，无法验签")
                    return false
                }
                // Validity is decided by FirmwareVerifier from the full file bytes and the
                // signature supplied with the version-check result.
                val rsaValid = FirmwareVerifier.verifyRsaSignature(fileBytes, signature)
                if (!rsaValid) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "蓝牙固件RSA验签失败，终止安装")
                    return false
                }
                MPLogger.info("FirmwareUpgradeViewModel_", "蓝牙固件RSA验签通过")
            } else {
                // 签名为空时无法验签，终止安装
                MPLogger.error("FirmwareUpgradeViewModel_", "蓝牙固件签名为空，无法进行RSA验签（服务端未返回签名），终止安装")
                return false
            }
        }

        // IPC 固件 RSA 验签
        if (ipcNeedsUpdate.value == true && !ipcFilePath.value.isNullOrBlank()) {
            val signature = data.ipcSignature
            if (!signature.isNullOrBlank()) {
                MPLogger.info("FirmwareUpgradeViewModel_", "开始IPC固件RSA验签")
                val filePath = ipcFilePath.value!!
                val fileBytes = readFileBytes(filePath)
                if (fileBytes == null) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "读取IPC固件文件失败，无法验签")
                    return false
                }
                val rsaValid = FirmwareVerifier.verifyRsaSignature(fileBytes, signature)
                if (!rsaValid) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "IPC固件RSA验签失败，终止安装")
                    return false
                }
                MPLogger.info("FirmwareUpgradeViewModel_", "IPC固件RSA验签通过")
            } else {
                // 签名为空时无法验签，终止安装
                MPLogger.error("FirmwareUpgradeViewModel_", "IPC固件签名为空，无法进行RSA验签（服务端未返回签名），终止安装")
                return false
            }
        }

        return true
    }

    /**
     * 服务端 SHA-256 校验：计算文件 SHA-256，提交给服务端校验
     */
    private suspend fun verifyFirmwareWithServer(): Boolean {
        // Hashes are computed for the same parts verifySignatures checked. A skipped part sends a
        // null hash and a null version to the RPC, and the method's result is the RPC's boolean.
        val versionInfo = FirmwareVersionManager.versionInfo
        val data = versionInfo?.data
        if (data == null) {
            MPLogger.error("FirmwareUpgradeViewModel_", "服务端校验失败：版本检查结果为空")
            return false
        }

        // These stay null for any part that is not being upgraded, and that null is what the RPC
        // receives for it.
        var bluetoothHash: String? = null
        var ipcHash: String? = null
        var bluetoothVersion: String? = null
        var ipcVersion: String? = null

        // 计算蓝牙固件 SHA-256
        if (bluetoothNeedsUpdate.value == true && !bluetoothFilePath.value.isNullOrBlank()) {
            val filePath = bluetoothFilePath.value!!
            val fileBytes = readFileBytes(filePath)
            if (fileBytes == null) {
                MPLogger.error("FirmwareUpgradeViewModel_", "读取蓝牙固件文件失败，无法计算SHA-256")
                return false
            }
            // A null hash counts as a failure, so no request is sent with a missing hash for a
            // needed part.
            bluetoothHash = FirmwareVerifier.computeSha256Hex(fileBytes)
            if (bluetoothHash == null) {
                MPLogger.error("FirmwareUpgradeViewModel_", "计算蓝牙固件SHA-256失败")
                return false
            }
            bluetoothVersion = data.bluetoothVersion
            MPLogger.info("FirmwareUpgradeViewModel_", "蓝牙固件SHA-256: $bluetoothHash, 版本: $bluetoothVersion")
        }

        // 计算IPC固件 SHA-256
        if (ipcNeedsUpdate.value == true && !ipcFilePath.value.isNullOrBlank()) {
            val filePath = ipcFilePath.value!!
            val fileBytes = readFileBytes(filePath)
            if (fileBytes == null) {
                MPLogger.error("FirmwareUpgradeViewModel_", "读取IPC固件文件失败，无法计算SHA-256")
                return false
            }
            ipcHash = FirmwareVerifier.computeSha256Hex(fileBytes)
            if (ipcHash == null) {
                MPLogger.error("FirmwareUpgradeViewModel_", "计算IPC固件SHA-256失败")
                return false
            }
            ipcVersion = data.ipcVersion
            MPLogger.info("FirmwareUpgradeViewModel_", "IPC固件SHA-256: $ipcHash, 版本: $ipcVersion")
        }

        // 调用服务端校验接口
        val userPhone = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        MPLogger.info("FirmwareUpgradeViewModel_", "开始调用服务端固件校验接口")
        // A suspend call whose boolean is returned directly. Any exception it throws propagates to
        // the catch in verifyDownloadedFiles.
        return VerifyFirmwareRpc.verifyFirmware(
            contact = userPhone,
            bluetoothVersion = bluetoothVersion,
            ipcVersion = ipcVersion,
            bluetoothFileSha256 = bluetoothHash,
            ipcFileSha256 = ipcHash
        )
    }

    // ==================== 下载流程 ====================

    /** 全量下载：依次下载蓝牙/IPC固件 */
    private fun downloadAllFirmware() {
        // The task list is built in Bluetooth-then-IPC order, the reverse of install order. A part
        // with no URL or a blank URL is skipped without a message, and an empty list returns the
        // state from DOWNLOADING to IDLE.
        MPLogger.info("FirmwareUpgradeViewModel_", "开始下载所有固件文件")
        val downloadTasks = mutableListOf<DownloadTask>()

        if (bluetoothNeedsUpdate.value == true) {
            getBluetoothDownloadUrl()?.let { url ->
                if (url.isNotBlank()) {
                    val fileName = getFileNameFromUrl(url)
                    downloadTasks.add(DownloadTask(UpgradeStage.BLUETOOTH, url, fileName))
                    MPLogger.info("FirmwareUpgradeViewModel_", "将下载蓝牙固件: $fileName")
                }
            }
        }

        if (ipcNeedsUpdate.value == true) {
            getIpcDownloadUrl()?.let { url ->
                if (url.isNotBlank()) {
                    val fileName = getFileNameFromUrl(url)
                    downloadTasks.add(DownloadTask(UpgradeStage.IPC, url, fileName))
                    MPLogger.info("FirmwareUpgradeViewModel_", "将下载IPC固件: $fileName")
                }
            }
        }

        if (downloadTasks.isEmpty()) {
            MPLogger.warn("FirmwareUpgradeViewModel_", "没有需要下载的固件")
            downloadState.setValue(DownloadState.IDLE)
            return
        }

        // Downloads run strictly one after another; each success callback starts the next index.
        downloadFileAt(downloadTasks, 0)
    }

    /** 逐个下载 downloadTasks[index]，完成后递归下一个 */
    private fun downloadFileAt(downloadTasks: List<DownloadTask>, index: Int) {
        // Past the last task, verification starts. An empty list never gets here, because
        // downloadAllFirmware returns first.
        if (index >= downloadTasks.size) {
            MPLogger.info("FirmwareUpgradeViewModel_", "所有固件文件下载完成，开始升级流程")
            verifyDownloadedFiles()
            return
        }

        val task = downloadTasks[index]
        // Only the Bluetooth label is localized; the IPC label is the fixed text "IPC".
        val stageLabel = if (task.stage == UpgradeStage.BLUETOOTH) Bailingual.localizedString("bluetooth","蓝牙") else "IPC"
        MPLogger.info("FirmwareUpgradeViewModel_", "开始下载${stageLabel}固件: ${task.fileName}")

        val context = getApplication<Application>()
        // Files are saved to the app cache directory under the name taken from the URL.
        val cacheDir = context.cacheDir.absolutePath

        downloadUtil.download(
            url = task.url,
            destDir = cacheDir,
            fileName = task.fileName,
            callback = object : FileDownloadUtil.DownloadCallback {
                override fun onProgress(progress: Int, downloadedSize: Long, totalSize: Long) {
                    downloadProgress.setValue(progress)
                    statusText.setValue(Bailingual.localizedString("download_1","正在下载") + "($stageLabel) $progress%")
                    MPLogger.debug("FirmwareUpgradeViewModel_", "${stageLabel}固件下载进度: $progress%, 已下载: $downloadedSize, 总大小: $totalSize")
                }

                override fun onSuccess(filePath: String) {
                    MPLogger.info("FirmwareUpgradeViewModel_", "${stageLabel}固件下载成功: $filePath")
                    if (task.stage == UpgradeStage.BLUETOOTH) {
                        // Recording the path is what later marks this part as downloaded for
                        // verification and install.
                        bluetoothFilePath.setValue(filePath)
                    } else {
                        ipcFilePath.setValue(filePath)
                    }
                    // Recursing from the success callback keeps the order, so the next download
                    // starts only after this one succeeds.
                    downloadFileAt(downloadTasks, index + 1)
                }

                // A failed download stops the chain: later tasks are not started, and paths from
                // earlier successes stay set.
                override fun onError(errorCode: Int, errorMessage: String) {
                    MPLogger.error("FirmwareUpgradeViewModel_", "${stageLabel}固件下载失败: errorCode=$errorCode, errorMessage=$errorMessage")
                    // The qualified this is needed because the callback parameter errorMessage
                    // shadows the LiveData field of the same name.
                    this@FirmwareUpgradeViewModel.errorMessage.setValue(Bailingual.localizedString("error_download","下载失败") + ": $errorMessage")
                    downloadState.setValue(DownloadState.IDLE)
                }
            }
        )
    }

    /**
     * 从URL中提取文件名（兼容中文文件名）
     */
    private fun getFileNameFromUrl(url: String): String {
        return try {
            // The URL is decoded first so that percent-encoded names come out readable. A URL
            // ending in /fw%20v2.bin gives "fw v2.bin", and one ending in "/" gives firmware_file.
            val decodedUrl = URLDecoder.decode(url, "UTF-8")
            val lastSlash = decodedUrl.lastIndexOf('/')
            if (lastSlash >= 0 && lastSlash < decodedUrl.length - 1) {
                decodedUrl.substring(lastSlash + 1)
            } else {
                "firmware_file"
            }
        } catch (e: Exception) {
            MPLogger.error("FirmwareUpgradeViewModel_", "从URL提取文件名失败: ${e.message}", e)
            "firmware_file"
        }
    }

    /**
     * 格式化文件大小
     */
    private fun formatFileSize(bytes: Long): String {
        // Uses 1024-based units with two decimals: 1023 gives "1023 B", 1536 gives "1.50 KB" and
        // 1572864 gives "1.50 MB". String.format uses the default locale, so the decimal separator
        // can be a comma.
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.2f KB", bytes / 1024.0)
            else -> String.format("%.2f MB", bytes / (1024.0 * 1024.0))
        }
    }

    // ==================== Public API (UI 调用) ====================

    /**
     * 刷新当前版本并加载缓存的版本检查结果
     */
    fun refreshVersion() {
        // The current label uses local versions only. An IPC version without a Bluetooth version
        // shows the unknown-version text, and firmware 1.0 with IPC 2.3 gives V1.0.2.3.
        val firmwareVersion = FirmwareVersionManager.firmwareVersion
        val ipcVersion = FirmwareVersionManager.ipcVersion

        // 显示本地合并版本
        versionLabel.setValue(
            when {
                !firmwareVersion.isNullOrBlank() && !ipcVersion.isNullOrBlank() -> "V$firmwareVersion.$ipcVersion"
                !firmwareVersion.isNullOrBlank() -> "V$firmwareVersion"
                else -> Bailingual.localizedString("unknown_version","未知版本")
            }
        )

        MPLogger.info("FirmwareUpgradeViewModel_", "当前固件版本: ${versionLabel.value}")
        // The need flags set by loadVersionInfo decide what startDownload fetches, so this call
        // has to come first.
        loadVersionInfo()
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        // 正在下载/传输/升级时，不能再开始下载
        if (isTransferBusy()) {
            // A second tap during download, verification or upgrade is ignored, with no message
            // shown.
            return
        }

        // 下载前重置进度
        resetDownloadProgress()

        // errorMessage is used here for an informational message, which replaces any earlier error
        // text.
        downloadState.setValue(DownloadState.DOWNLOADING)
        errorMessage.setValue(Bailingual.localizedString("download_12","正在下载固件包，请稍候..."))

        // 依次下载所有文件
        downloadAllFirmware()
    }

    /**
     * 正在下载/传输/升级时返回 true
     */
    private fun isTransferBusy():Boolean{
        // COMPLETED counts as not busy, so a new download can start during the one-second
        // COMPLETED display in onUpgradeFinished.
        return downloadState.value == DownloadState.DOWNLOADING ||
                downloadState.value == DownloadState.TRANSFERRING ||
                downloadState.value == DownloadState.UPGRADING
    }

    /**
     * 开始OTA升级
     * @param stage 升级阶段（BLUETOOTH 或 IPC）
     * @param filePath 升级文件路径
     */
    fun startUpgrade(stage: UpgradeStage, filePath: String) {
        // Returns at once while upgrading is true. Every ending branch of both OTA paths clears
        // the flag, which lets the next stage in the chain pass.
        if (upgrading.value == true) return

        upgrading.setValue(true)
        upgradeProgress.setValue(0)
        downloadState.setValue(DownloadState.UPGRADING)

        val stageDesc = if (stage == UpgradeStage.BLUETOOTH) Bailingual.localizedString("bluetooth","蓝牙") else "IPC"
        MPLogger.info("FirmwareUpgradeViewModel_", "开始${stageDesc}升级，文件路径: $filePath")

        // Any stage other than BLUETOOTH, including NONE, goes down the IPC path.
        if (stage == UpgradeStage.BLUETOOTH) {
            startBluetoothOta(filePath, stageDesc)
        } else {
            startIpcOta(filePath, stageDesc)
        }
    }

    /**
     * 释放所有OTA资源
     */
    fun releaseOtaResources() {
        // Cancels any running download and releases both OTAs, each in its own try so a failing
        // release of one does not skip the other. File paths and need flags are kept.
        MPLogger.info("FirmwareUpgradeViewModel_", "清理OTA资源")
        downloadUtil.cancel()
        try {
            DeviceManager.releaseBluetoothOta()
        } catch (e: Exception) {
            MPLogger.error("FirmwareUpgradeViewModel_", "释放蓝牙OTA资源失败: ${e.message}", e)
        }
        try {
            DeviceManager.releaseIpcOta()
        } catch (e: Exception) {
            MPLogger.error("FirmwareUpgradeViewModel_", "释放IPC OTA资源失败: ${e.message}", e)
        }
        // State is reset even if a release threw, so the screen returns to IDLE either way.
        downloadState.setValue(DownloadState.IDLE)
        downloadProgress.setValue(0)
        upgrading.setValue(false)
        upgradeStage.setValue(UpgradeStage.NONE)
        MPLogger.info("FirmwareUpgradeViewModel_", "OTA资源清理完成")
    }

    /**
     * Runs when the ViewModel is cleared, after viewModelScope has been cancelled as part of
     * clearing. The isActive check in verifyDownloadedFiles relies on that to skip the install.
     */
    override fun onCleared() {
        super.onCleared()
        // 清理资源
        releaseOtaResources()
    }
}
