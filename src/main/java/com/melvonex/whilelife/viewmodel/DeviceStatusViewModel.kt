/*
 * Exposes glasses device state to the UI as LiveData: connection, battery, storage counts, import
 * status and imported file lists. On construction it registers a DeviceListener with
 * AntGlassesManager and a listener with ImportStatusManager, then requests storage info. onCleared
 * removes both listeners and destroys the download. Device callbacks turn storage counts into a
 * StorageUsage and, when media exists, push NOT_IMPORTED through ImportStatusManager. The import
 * listener copies status, totals and file paths back into LiveData. Every write uses postValue, so
 * callbacks from background threads are delivered on the main thread.
 */
package com.melvonex.whilelife.viewmodel

import android.animation.ObjectAnimator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.KeywordAwake
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState

/**
 * 设备导入管理类
 * 负责管理导入状态、文件列表等导入相关功能
 */
class DeviceStatusViewModel : BaseViewModel() {

    // 日志标签
    private val tag = "GLASS_DeviceImportManager_"

    /**
     * 导入任务相关
     */
    private var importTask: ((Any?) -> Unit)? = null
    private var exportTask: ((Any?) -> Unit)? = null

    /**
     * Undoes the registrations made in init. Without this, the AntGlassesManager and
     * ImportStatusManager singletons would keep this cleared ViewModel's listeners alive and keep
     * posting to its LiveData.
     */
    override fun onCleared() {
        super.onCleared()

        // 移除监听器
        AntGlassesManager.getInstance().removeListener(deviceListener)
        AntGlassesManager.getInstance().destroyDownload()

        ImportStatusManager.removeListener(importListener)
        // 取消所有任务
        clearJobs()

        // 取消动画
        cancelAnimator()

        MPLogger.debug(tag, "DeviceImportManager cleared")
    }


    /**
     * 清除所有任务
     */
    private fun clearJobs() {
        // This only drops the references; it does not stop any work already started.
        importTask = null
        exportTask = null
    }

    /**
     * 电池状态
     */
    private val _power = MutableLiveData(0)
    val power: LiveData<Int> = _power

    private val _storageInfo = MutableLiveData<StorageUsage>()
    val storageInfo: LiveData<StorageUsage> = _storageInfo


    /**
     * 设备连接状态
     */
    private val _connected = MutableLiveData(false)
    val connected: LiveData<Boolean> = _connected

    /**
     * 获取设备的存储使用情况
     * 结果将通过storageInfo LiveData异步返回
     */
    fun refreshStorageInfo() {
        // The call returns nothing. _storageInfo is written only by deviceListener's
        // onReadIPCStoresInfo callback.
        AntGlassesManager.getInstance().getStorageInfo()
    }

    /**
     * 导入状态
     */
    private val _status = MutableLiveData(ImportStatus.IMPORT_NULL)
    val status: LiveData<ImportStatus> = _status

    private val _totalCount = MutableLiveData(0)
    val totalCount: LiveData<Int> = _totalCount

    /**
     * 已导入文件列表
     */
    private val _fileList = MutableLiveData<List<String>>(emptyList())
    val fileList: LiveData<List<String>> = _fileList

    private val _imageList = MutableLiveData<List<String>>(emptyList())
    val imageList: LiveData<List<String>> = _imageList

    /**
     * 设备存储中是否有文件
     */
    private val _loading = MutableLiveData(false)
    /**
     * Set to true only when the last storage read found at least one photo or video. It is reset
     * to false when the session disconnects.
     */
    val loading: LiveData<Boolean> = _loading

    /**
     * 动画实例
     */
    private var animator: ObjectAnimator? = null


    /**
     * 设备监听器
     */
    private val deviceListener = object : DeviceListener {
        override fun onSessionStateChanged(isConnected: Boolean) {
            MPLogger.debug(tag, "会话状态变化：isConnected = $isConnected")
            _connected.postValue(isConnected)
            // Skips the storage query once import has completed, so a reconnect does not push
            // NOT_IMPORTED again. _status.value can lag behind a postValue that has not been
            // delivered yet.
            if (isConnected && _status.value != ImportStatus.IMPORT_COMPLETED) {
                // 当会话连接成功时，获取存储信息
                AntGlassesManager.getInstance().getStorageInfo()
            }else if (!isConnected){
                _loading.postValue(false)
            }
        }

        override fun onReadIPCStoresInfo(ipcStoresInfo: IPCStoresInfo) {
            MPLogger.debug(tag, "读取设备存储信息：$ipcStoresInfo")

            val photoSize = ipcStoresInfo.photoSize.toInt()
            val videoSize = ipcStoresInfo.videoSize.toInt()
            // For example, 3 photos and 2 videos give a total of 5. That sets loading to true and,
            // unless import is already completed, marks the status NOT_IMPORTED.
            val totalSize = photoSize + videoSize
            val storageUsage = StorageUsage(photoSize, videoSize, totalSize)
            _storageInfo.postValue(storageUsage)

            if (totalSize > 0 && _status.value != ImportStatus.IMPORT_COMPLETED) {
                // The local _status is not set here. It changes only when ImportStatusManager
                // calls importListener.onFileStatusChanged.
                ImportStatusManager.setStatus(
                    ImportStatus.NOT_IMPORTED,
                    info = ipcStoresInfo
                )
            }

            _loading.postValue(totalSize > 0)
        }

        /**
         * 电池电量变化回调
         */
        override fun onPowerChanged(power: Int) {
            MPLogger.debug(tag, "电量变化：$power")
            _power.postValue(power)
        }

        override fun onStorageInfoChanged(ipcStoresInfo: IPCStoresInfo) {
            MPLogger.debug(tag, "存储信息变化：$ipcStoresInfo")
        }

        /**
         * 当IPC（智能眼镜）状态发生变化时的回调
         */
        override fun onIPCStateChanged(ipcState: IPCState) {
            MPLogger.debug(tag, "IPC 状态变化：$ipcState")
        }

        /**
         * 当IPC存储信息更新时的回调
         */
        override fun onIPCStoresInfoUpdate(ipcStoresInfo: IPCStoresInfo) {
            MPLogger.debug(tag, "IPC 存储信息更新：$ipcStoresInfo")
        }

        /**
         * 当关键词唤醒发生变化时的回调
         *
         * @param keywordAwake 关键词唤醒状态
         */
        override fun onKeywordAwakeChanged(keywordAwake: KeywordAwake) {
            MPLogger.debug(tag, "唤醒词变化：$keywordAwake")
        }

        /**
         * 当IPC OTA状态更新时的回调
         *
         * @param bleIPCOTAState BleIPCOTAState IPC OTA状态
         */
        override fun onIPCOTAStateUpdate(bleIPCOTAState: BleIPCOTAState) {
            MPLogger.debug(tag, "IPC OTA状态更新：state=${bleIPCOTAState.mState}, progress=${bleIPCOTAState.mProgress}")
        }

        /**
         * 当创建设备身份后的回调
         *
         * @param isSuccess 是否创建成功
         */
        override fun onIdentityCreate(isSuccess: Boolean, deviceInfo: BleDeviceInfo?) {
            MPLogger.debug(tag, "设备身份创建：status = $isSuccess")
        }

        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug(tag, "设备佩戴状态更新：$wearWay")
        }
    }

    /**
     * 导入状态监听
     */
    private val importListener = object : ImportStatusListener {
        // _connected and _power also have deviceListener as a writer, so whichever value is posted
        // last wins.
        override fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int) {
            MPLogger.info(tag, "onDeviceConnectedStatusChanged isConnected = $isConnected , power = $power")
            _connected.postValue(isConnected)
            _power.postValue(power)
        }

        override fun onFileStatusChanged(status: ImportStatus, importType: ImportStatusManager.ImportType,ipcStoresInfo: IPCStoresInfo?, filePath: List<String>) {
            MPLogger.info(tag, "onFileStatusChanged status = $status, ipcStoresInfo = $ipcStoresInfo, filePath:$filePath")
            _status.postValue(status)
            // A null ipcStoresInfo or a null size counts as 0. For example, 4 photos and 1 video
            // post a total of 5, and null info posts 0.
            val total = (ipcStoresInfo?.photoSize?.toInt() ?: 0) + (ipcStoresInfo?.videoSize?.toInt() ?: 0)
            _totalCount.postValue(total)
            // The lists are replaced only on IMPORT_COMPLETED with a non-empty path list. Every
            // other status keeps the previous lists.
            if (status == ImportStatus.IMPORT_COMPLETED && filePath.isNotEmpty()) {
                _fileList.postValue(filePath)
                // The extension match ignores case. For example, ["a.JPG", "b.mp4", "c.png"] gives
                // ["a.JPG", "c.png"].
                _imageList.postValue(filePath.filter { it.endsWith(".jpg", true) || it.endsWith(".png", true) })
            }
        }
    }

    /**
     * This block must stay below the deviceListener and importListener initializers. Kotlin runs
     * initializers in source order, so moving it up would register null listeners.
     */
    init {
        AntGlassesManager.getInstance().addListener(deviceListener)
        ImportStatusManager.addListener(importListener)
        refreshStorageInfo()
    }

    /**
     * 取消动画
     */
    fun cancelAnimator() {
        // Also called from onCleared. Once animator is null, further calls do nothing.
        animator?.cancel()
        animator = null
    }

}
