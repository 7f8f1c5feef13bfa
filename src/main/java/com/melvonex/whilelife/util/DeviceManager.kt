/*
 * Connects the app to the glasses SDK through one Kotlin object. initialize registers one device
 * listener and an event-bus subscriber, and from then on SDK callbacks drive location lookup,
 * voice-chat startup, power and storage reporting, and file imports. An import starts in
 * importFiles, which marks its category busy, arms a 45-second start timer and hands an
 * ImportDownloadCallback to the SDK; the first progress callback swaps that timer for a 60-second
 * stall timer, and every later progress call restarts it. Success, most errors or either timeout
 * clears the busy flag, publishes a final status to ImportStatusManager and closes IPC, while
 * importStatus, both busy flags and firstProgressReceived are shared by the listener, the callback
 * and the timers.
 */
package com.melvonex.whilelife.util

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alipay.mobile.common.lbs.LBSLocation
import com.alipay.mobile.common.lbs.LBSLocationListener
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.FilePacket
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.ant.glasses.sdk.model.KeywordAwake
import com.ant.glasses.sdk.model.RecordPacket
import com.ant.glasses.sdk.util.IPCDownloadCallback
import com.ant.glasses.sdk.util.IPCOtaCallback
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.MainApplication
import com.melvonex.whilelife.aichat.VoiceChatManager
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.analytics.AnalyticsManager
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.model.LocationExt
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ImportStatusManager.ImportType
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleVoice
import com.valrevia.smable3.ota.OTACallback
import event.DeviceConnectionEvent
import event.EventBusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备管理器
 * 使用蚂蚁眼镜SDK进行眼镜设备的连接管理
 */
object DeviceManager {
    
    private const val TAG = "GLASS_DeviceManager_"
    
    /**
     * Set only by initialize; any method that reads it before then throws, because the lateinit
     * property is still unset.
     */
    private lateinit var mContext: Activity

    // 导入状态跟踪变量
    private var importStatus : ImportStatus = ImportStatus.IMPORT_NULL

    /**
     * This flag and importingAudio gate importFiles so a photo/video import and an audio import
     * are never started together; each ending path clears only the flag that matches its own mode
     * or type.
     */
    private var importingPhotoVideo = false

    private var importingAudio = false // true表示正在导入音频，false表示可以导入

    /**
     * Fires after IMPORT_START_TIMEOUT_MS if no onFileProgress arrives; the reference is kept so
     * it can be removed from mainHandler once progress begins or the import ends.
     */
    private var preImportTimeoutTask: Runnable? = null

    /**
     * Rescheduled on every onFileProgress, so it only fires when the gap since the last progress
     * call exceeds IMPORT_STALL_TIMEOUT_MS.
     */
    private var importStallTimeoutTask: Runnable? = null

    private const val IMPORT_STALL_TIMEOUT_MS: Long = 60_000
    /**
     * Bound to the main looper, so the timeout runnables, the location retry and the posted toasts
     * all run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun scheduleImportStallTimeout(type: ImportType) {
        // Removing the previous runnable first keeps at most one stall timer pending; for progress
        // calls at 10 s and 30 s, the timer fires at 90 s unless another call arrives first.
        importStallTimeoutTask?.let { mainHandler.removeCallbacks(it) }
        importStallTimeoutTask = Runnable { onImportStallTimeout(type) }
        mainHandler.postDelayed(importStallTimeoutTask!!, IMPORT_STALL_TIMEOUT_MS)
        MPLogger.info(TAG, "重置导入停滞超时计时器：${IMPORT_STALL_TIMEOUT_MS}ms")
    }

    private fun onImportStallTimeout(importType: ImportType) {
        // A queued runnable can still run after the import has ended through success or error, so
        // any status other than IS_IMPORTING marks the timeout as stale and it is dropped.
        if (importStatus != ImportStatus.IS_IMPORTING) {
            MPLogger.info(TAG, "导入停滞超时触发，但状态已变更(${importStatus})，忽略")
            return
        }
        MPLogger.error(TAG, "导入停滞超时：${IMPORT_STALL_TIMEOUT_MS}ms 内未收到 onFileProgress 回调")
        handleImportTimeout(importType, "导入超时，传输停滞，请重试")
    }

    /**
     * 处理导入超时的公共逻辑
     * @param type 导入类型
     * @param message 超时提示信息
     */
    private fun handleImportTimeout(type: ImportType, message: String) {
        MPLogger.error(TAG, "handleImportTimeout: $message, importType=$type")

        // Clears both timers so the other one cannot raise a second timeout for the same import.
        cancelAllImportTimeouts()

        importStatus = ImportStatus.IMPORT_EXCEPTION

        // AUDIO maps to the audio flag and every other type maps to the photo/video flag, matching
        // how importFiles derived the type from the mode.
        when (type) {
            ImportType.AUDIO -> importingAudio = false
            else -> importingPhotoVideo = false
        }
        ImportStatusManager.setStatus(importStatus, importType = type)
        // IPC is closed on this path just as it is after success, most errors and a setup
        // exception in importFiles.
        AntGlassesManager.getInstance().closeIPC()
    }

    private const val IMPORT_START_TIMEOUT_MS: Long = 45_000
    
    /**
     * False until the first onFileProgress of the current import. It is reset whenever the timers
     * are cancelled or a new start timer is armed, so each import hands over from the start timer
     * to the stall timer once.
     */
    private var firstProgressReceived = false
    
    /**
     * 设备监听器
     */
    private val deviceListener = object : DeviceListener {
        /**
         * 设备连接状态变化回调
         */
        override fun onConnected(device: BluetoothDevice) {
            super.onConnected(device)
            MPLogger.debug(TAG, "设备连接成功")
            // If onDeviceConnecting recorded no start time (value zero or less), one is recorded
            // now, before the elapsed time is logged.
            if (PerfTimer.INSTANCE.bleConnectStart <= 0) {
                PerfTimer.INSTANCE.markBleConnectStart()
                MPLogger.info(TAG, "蓝牙建连开始时间未记录，已补充")
            }
            PerfTimer.INSTANCE.logBleConnectElapsed()
            MPLogger.info(TAG, "蓝牙建连耗时: ${PerfTimer.INSTANCE.bleConnectElapsed}ms")
            MPLogger.debug(TAG, "Mac地址：" + device.address)
            MPLogger.debug(TAG, "设备名称：" + device.name)
            AntGlassesManager.getInstance().setWakeWord(1)
            // The MAC address and device name are persisted through MPKVStorageUtil under
            // AppConfig keys, and the address is also passed to analytics.
            MPKVStorageUtil.putString(mContext, AppConfig.accessor.macKey, device.address)
            MPKVStorageUtil.putString(mContext, AppConfig.accessor.deviceNameKey, device.name)
            AnalyticsManager.setDeviceAddress(device.address)
            // After connecting, this callback starts the location lookup, starts the voice-chat
            // service and asks the SDK for the firmware and IPC versions.
            requestLocation()
            initVoiceChatManager()
            AntGlassesManager.getInstance().getFirmwareVersion()
            AntGlassesManager.getInstance().readIPCVersion()
        }

        /**
         * 设备正在连接回调
         */
        override fun onDeviceConnecting(connecting: Boolean) {
            super.onDeviceConnecting(connecting)
            MPLogger.debug(TAG, "设备正在连接: $connecting")
            // Each start time is recorded only while it is still unset, so repeated connecting
            // callbacks keep the earliest timestamp.
            if (PerfTimer.INSTANCE.bleConnectStart <= 0) {
                PerfTimer.INSTANCE.markBleConnectStart()
                MPLogger.info(TAG, "蓝牙建连开始")
            }
            if (PerfTimer.INSTANCE.bleSessionStart <= 0) {
                PerfTimer.INSTANCE.markBleSessionStart()
                MPLogger.info(TAG, "蓝牙Session开始")
            }
        }

        /**
         * 设备 op 更新回调
         */
        override fun onDeviceOpUpdate(opCode: Int) {
            super.onDeviceOpUpdate(opCode)
        }

        /**
         * 设备连接状态变化回调
         * 断开时会被调用
         */
        override fun onDisconnected() {
            super.onDisconnected()
            MPLogger.debug(TAG, "设备连接断开")
            // A disconnect cancels both import timers, so no timeout fires for an import cut off
            // by the link; importStatus and the busy flags are left as they were.
            cancelAllImportTimeouts()
        }

        /**
         * 设备固件版本通知回调
         */
        override fun onFirmwareVersion(version: String) {
            super.onFirmwareVersion(version)
        }

        /**
         * IPC 异常变化回调
         */
        override fun onIPCExceptionChanged(exception: IPCException) {
            super.onIPCExceptionChanged(exception)
        }

        /**
         * IPC OTA状态更新回调
         */
        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.info(TAG, "IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}, code=${state.mCode}")
        }

        /**
         * IPC 状态变化回调
         */
        override fun onIPCStateChanged(state: IPCState) {
            MPLogger.debug(TAG, "IPC 状态变化：$state")

            when (state) {
                IPCState.STATE_IPC_OPEN -> {
                    MPLogger.debug(TAG, "IPC已开启")
                }
                IPCState.STATE_IPC_CLOSE -> {
                    MPLogger.debug(TAG, "IPC已关闭")
                }
                IPCState.STATE_IPC_PAUSE -> {
                    MPLogger.debug(TAG, "IPC已暂停")
                }
                else -> {
                }
            }
        }

        /**
         * IPC 获取的设备存储信息回调
         */
        override fun onIPCStoresInfoUpdate(stores: IPCStoresInfo) {
            MPLogger.debug(TAG, "$importStatus--, IPC 存储信息更新：$stores")
            // Storage refreshes are ignored while an import is running, so they cannot replace the
            // IS_IMPORTING status with NOT_IMPORTED.
            if (importStatus != ImportStatus.IS_IMPORTING) {
                importStatus = ImportStatus.NOT_IMPORTED
                ImportStatusManager.setStatus(importStatus, info = stores)
            }
        }

        /**
         * IPC 获取的设备 wifi信息回调
         */
        override fun onIPCWifiInfoChanged(wifiInfo: IPCWifiInfo) {
            super.onIPCWifiInfoChanged(wifiInfo)
        }

        /**
         * 设备身份创建回调
         */
        override fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo?) {
            MPLogger.debug(TAG, "设备身份创建：status = $status")
        }

        /**
         * 设备身份删除回调
         */
        override fun onIdentityDelete(status: Boolean) {
            super.onIdentityDelete(status)
        }

        /**
         * 设备侧删除身份回调
         */
        override fun onIdentityDeleteByDevice(isDevice: Boolean) {
            super.onIdentityDeleteByDevice(isDevice)
        }

        /**
         * 唤醒词变化回调
         */
        override fun onKeywordAwakeChanged(keyword: KeywordAwake) {
            MPLogger.debug(TAG, "唤醒词变化：$keyword")
        }

        /**
         * 设备电量变化回调
         */
        override fun onPowerChanged(power: Int) {
            MPLogger.debug(TAG, "电量变化：$power")
            // Power level is forwarded on every change.
            ImportStatusManager.setDevicePower(power)
        }

        /**
         * 读取设备存储信息回调
         */
        override fun onReadIPCStoresInfo(infos: IPCStoresInfo) {
            MPLogger.debug(TAG, "$importStatus--, 读取设备存储信息：$infos")
            // Same guard as onIPCStoresInfoUpdate: a storage read during an import leaves the
            // import status alone.
            if (importStatus != ImportStatus.IS_IMPORTING) {
                importStatus = ImportStatus.NOT_IMPORTED
                ImportStatusManager.setStatus(importStatus, info = infos)
            }
        }

        /**
         * 读取IPC版本号回调
         */
        override fun onReadIPCVersion(version: String) {
            super.onReadIPCVersion(version)
        }

        /**
         * 接收文件包回调
         */
        override fun onReceiveFilePacket(packet: FilePacket) {
            super.onReceiveFilePacket(packet)
        }

        /**
         * 接收录音包回调
         */
        override fun onReceiveRecordPacket(packet: RecordPacket) {
            super.onReceiveRecordPacket(packet)
        }

        /**
         * 录制控制变化回调
         */
        override fun onRecordControlChanged(control: BleRecordControl) {
            super.onRecordControlChanged(control)
        }

        /**
         * SGSet变化回调
         */
        override fun onSGSetChanged(sgSet: Any?) {
            super.onSGSetChanged(sgSet)
        }

        /**
         * SGTest更新回调
         */
        override fun onSGTestUpdate(sgTest: Any?) {
            super.onSGTestUpdate(sgTest)
        }

        /**
         * 会话状态变化回调
         */
        override fun onSessionStateChanged(isConnected: Boolean) {
            MPLogger.debug(TAG, "会话状态变化：isConnected = $isConnected")

            sessionConnected = isConnected


            // On session connect, the session timer is completed the same way as the connect timer
            // in onConnected, and then the SGSet is requested.
            if (isConnected) {
                if (PerfTimer.INSTANCE.bleSessionStart <= 0) {
                    PerfTimer.INSTANCE.markBleSessionStart()
                    MPLogger.info(TAG, "蓝牙Session开始时间未记录，已补充")
                }
                PerfTimer.INSTANCE.logBleSessionElapsed()
                MPLogger.info(TAG, "蓝牙Session耗时: ${PerfTimer.INSTANCE.bleSessionElapsed}ms")
                MPLogger.debug(TAG, "读取设备SGSet")
                AntGlassesManager.getInstance().readSGSet()
            }

            // Both the true and the false state are forwarded.
            ImportStatusManager.setDeviceConnected(isConnected)
        }

        /**
         * 设备存储信息变化回调
         */
        override fun onStorageInfoChanged(storageInfo: IPCStoresInfo) {
            MPLogger.debug(TAG, "存储信息变化：$storageInfo")
        }

        /**
         * 设备穿戴状态变化回调
         */
        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug(TAG, "设备佩戴状态更新：$wearWay")
        }
    }
    
    /**
     * 设备位置回调监听器
     */
    class DeviceLocationListener : LBSLocationListener {
        override fun onLocationFailed(errCode: Int) {
            MPLogger.debug(TAG, "定位失败：" + errCode)
            // A failure from the LBS provider falls back to the platform lookup in
            // requestSystemLocation after 200 ms, on the main thread.
            mainHandler.postDelayed({ retryLocationBySystem() }, 200)
        }

        override fun onLocationUpdate(location: LBSLocation?) {
            // A null location is still stored: latitude and longitude become 0.0 and the address
            // becomes empty, so the saved JSON replaces any earlier value with these defaults.
            val latitude = location?.getLatitude()?.toFloat() ?: 0.0f
            val longitude = location?.getLongitude()?.toFloat() ?: 0.0f
            val address = location?.address ?: ""
            val provinceCity = LocationExt(latitude, longitude, address)
            val locationData: String = Gson().toJson(provinceCity)
            ChatStorage.putStringValue(AppConfig.accessor.locationAddressKey, locationData)
            MPLogger.debug(TAG, "address = " + locationData)
        }

        private fun retryLocationBySystem() {
            requestSystemLocation()
        }
    }
    
    /**
     * 导入下载回调
     */
    class ImportDownloadCallback(
        private val importType: ImportType,
        private val importMode: ImportMode
    ) : IPCDownloadCallback {
        override fun onError(error: String) {
            MPLogger.debug(TAG, "onError = " + error)
            
            // Errors "8" and "14" leave both timers running and importStatus unchanged, so for
            // them only the busy flag below is cleared; every other error string cancels the
            // timers first.
            if (error != "8" && error != "14") {
                cancelAllImportTimeouts()
            }

            // The busy flag is cleared for every error, including "8" and "14".
            when (importMode) {
                ImportMode.AUDIO_ONLY -> importingAudio = false
                else -> importingPhotoVideo = false
            }
            
            // "3" reports BATTERY_LOW_EXPORT, the literal empty-file-list message reports
            // IMPORT_NULL, and any other error except "8" and "14" reports IMPORT_EXCEPTION; each
            // of these three branches closes IPC.
            if ("3" == error) {
                importStatus = ImportStatus.BATTERY_LOW_EXPORT
                ImportStatusManager.setStatus(importStatus, importType = importType)
                AntGlassesManager.getInstance().closeIPC()
            } else if ("8" != error && "14" != error) {
                if ("文件列表数据为空".equals(error)) {
                    importStatus = ImportStatus.IMPORT_NULL
                    ImportStatusManager.setStatus(importStatus, importType = importType)
                    AntGlassesManager.getInstance().closeIPC()
                } else {
                    importStatus = ImportStatus.IMPORT_EXCEPTION
                    ImportStatusManager.setStatus(importStatus, importType = importType)
                    AntGlassesManager.getInstance().closeIPC()
                }
            }
        }

        override fun onFileProgress(current: Int, total: Int, fileName: String, fileProgress: Int) {
            // Only the first progress call of an import removes the start timer; later calls skip
            // this block.
            if (!firstProgressReceived) {
                firstProgressReceived = true
                preImportTimeoutTask?.let { mainHandler.removeCallbacks(it) }
                preImportTimeoutTask = null
                MPLogger.info(TAG, "收到首次 onFileProgress，取消前置超时计时器，启动停滞超时计时器")
            }
            // Each progress call moves the stall deadline to 60 s from now, and then forwards the
            // counts and file name.
            scheduleImportStallTimeout(importType)
            ImportStatusManager.setFileProgress(current, total, fileName, fileProgress, importType = importType)
        }

        override fun onSuccess(filePaths: List<String>) {
            MPLogger.debug(TAG, "onSuccess = " + filePaths)
            // The timers are cancelled before the status changes, so a runnable that is already
            // queued sees IMPORT_COMPLETED and ignores itself.
            cancelAllImportTimeouts()
            importStatus = ImportStatus.IMPORT_COMPLETED

            when (importMode) {
                ImportMode.AUDIO_ONLY -> {
                    importingAudio = false
                }
                else -> {
                    importingPhotoVideo = false
                }
            }
            // The file paths are reported together with IMPORT_COMPLETED, and then IPC is closed.
            ImportStatusManager.setStatus(importStatus, importType, files = filePaths)
            AntGlassesManager.getInstance().closeIPC()
        }
    }

    private var sessionConnected = false

    /**
     * 必须传入 Activity 之后才能使用
     */
    fun initialize(context: Context) {
        // The cast throws ClassCastException for a context that is not an Activity; OTA init,
        // startDownload and the voice-chat calls all receive this Activity.
        mContext = context as Activity
        AntGlassesManager.getInstance().addListener(deviceListener)
        
        // A device that is already connected is only logged here; onConnected side effects such as
        // location and version reads are not replayed, though voice chat is still started below.
        if (AntGlassesManager.getInstance().isDeviceConnected()) {
            MPLogger.info(TAG, "设备已连接，记录初始状态")
        }

        registerEventBus()
        initVoiceChatManager()
    }
    
    /**
     * 检查是否正在导入音频
     */
    fun isImportingAudio(): Boolean {
        return importingAudio
    }

    /**
     * Teardown runs in this order: the event-bus subscription, the import timers, the voice
     * service, the device listener, then the SDK download and both OTA sessions, and finally the
     * VoiceChatManager.
     */
    fun release() {
        EventBusManager.instance.unregister(this)
        cancelAllImportTimeouts()
        // Passing false marks the stop as not requested by the user, unlike the activeCloseWs path
        // in onBluetoothEvent.
        stopVoiceChatService(false)
        AntGlassesManager.getInstance().removeListener(deviceListener)
        AntGlassesManager.getInstance().destroyDownload()
        AntGlassesManager.getInstance().destroyIPCOta()
        AntGlassesManager.getInstance().destroyBluetoothOta()
        VoiceChatManager.getInstance().destroy(mContext)
    }
    
    fun isDeviceConnected(): Boolean {
        return AntGlassesManager.getInstance().isDeviceConnected()
    }
    
    fun initBluetoothOta(callback: OTACallback) {
        MPLogger.info(TAG, "初始化蓝牙OTA")
        // Uses mContext, so initialize must have run first.
        AntGlassesManager.getInstance().initBluetoothOta(mContext)
        AntGlassesManager.getInstance().setBluetoothOtaCallback(callback)
    }
    
    fun initIpcOta(callback: IPCOtaCallback) {
        MPLogger.info(TAG, "初始化IPC OTA")
        AntGlassesManager.getInstance().initIPCOta(mContext)
        AntGlassesManager.getInstance().setIPCOtaCallback(callback)
    }

    fun importFiles(importMode: ImportMode) {

        // The import is refused while the phone's hotspot is on, before any state changes.
        if (WifiUtil.isHotspotEnabled(mContext)) {
            ToastHelper.showInfoToast(Bailingual.localizedString("close_hot_point_tips", "请先关闭热点再导入"))
            MPLogger.info(TAG, "isHotspotEnabled importFile failed")
            return
        }
        
        // 检查是否已有项目在导入，拒绝重复请求
        when (importMode) {
                // Only the other category blocks a request; a second request of the same category
                // passes this check and restarts with fresh timers and a new callback.
                ImportMode.AUDIO_ONLY -> {
                    if (importingPhotoVideo) {
                        ToastHelper.showInfoToast(Bailingual.localizedString("import_20", "正在导入照片/视频，请稍后再导入音频"))
                        MPLogger.info(TAG, "importFiles: 正在导入照片/视频，拒绝音频导入请求")
                        return
                    }
                }
                else -> {
                    if (importingAudio) {
                        ToastHelper.showInfoToast(Bailingual.localizedString("import_19", "正在导入音频，请稍后再导入照片/视频"))
                        MPLogger.info(TAG, "importFiles: 正在导入音频，拒绝照片/视频导入请求")
                        return
                    }
                }
        }
        
        // 根据导入模式确定导入类型
        val importType = when (importMode) {
            ImportMode.AUDIO_ONLY -> ImportType.AUDIO
            else -> ImportType.PHOTO_VIDEO
        }
        
        try {
            // importStatus is one value shared by both categories, and it is set before
            // ImportStatusManager is notified.
            importStatus = ImportStatus.IS_IMPORTING

            // Setting one flag clears the other; the check above has already ensured that the
            // other was false.
            when (importMode) {
                ImportMode.AUDIO_ONLY -> {
                    importingAudio = true
                    importingPhotoVideo = false
                }
                else -> {
                    importingPhotoVideo = true
                    importingAudio = false
                }
            }

            ImportStatusManager.setStatus(importStatus, importType)
            // A null id is passed to startDownload as empty: no user folder.
            val id: String? = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
            MPLogger.info(TAG, "id = " + id + ", importMode = " + importMode + ", importType = " + importType + ", isImportingPhotoVideo=" + importingPhotoVideo + ", isImportingAudio=" + importingAudio)

            // The start timer is armed before startDownload, so the 45 s window also covers the
            // SDK's setup time; schedulePreImportTimeout also cancels any timers left from an
            // earlier import.
            schedulePreImportTimeout(importType)
            AntGlassesManager.getInstance().startDownload(mContext, id.orEmpty(), importMode)
            // The callback carries this import's type and mode, so its ending paths clear the
            // matching flag and report the matching type.
            AntGlassesManager.getInstance().setDownloadCallback(ImportDownloadCallback(importType, importMode))

        } catch (e: Exception) {
            // An exception during setup is rolled back like a timeout: timers cancelled,
            // IMPORT_EXCEPTION reported, the flag cleared and IPC closed.
            MPLogger.debug(TAG, "importFiles e = " + e)
            cancelAllImportTimeouts()
            importStatus = ImportStatus.IMPORT_EXCEPTION

            when (importMode) {
                ImportMode.AUDIO_ONLY -> {
                    importingAudio = false
                }
                else -> {
                    importingPhotoVideo = false
                }
            }
            ImportStatusManager.setStatus(importStatus, importType)
            AntGlassesManager.getInstance().closeIPC()
        }
    }

    private fun requestSystemLocation() {
        val context = MainApplication.getAppContext()
        // Without location permission, a toast is posted to the main thread and no lookup is
        // attempted.
        if (!LocationUtil.hasLocationPermission(context)) {
            mainHandler.post { showLocationPermissionTips() }
            MPLogger.debug(TAG, "没有定位权限")
            return
        }
        // The result is stored as LocationExt JSON under the same key the LBS listener writes, so
        // whichever path answers last wins; a null result only shows a failure toast.
        LocationUtil.locate(context) { result ->
            if (result != null) {
                val locationData: String = Gson().toJson(LocationExt(result.latitude.toFloat(), result.longitude.toFloat(), result.address ?: ""))
                MPLogger.debug(TAG, "address = " + locationData)
                ChatStorage.putStringValue(AppConfig.accessor.locationAddressKey, locationData)
            } else {
                mainHandler.post {
                    ToastHelper.showToast(Bailingual.localizedString("get_location_fail_tips", "定位失败"))
                }
                MPLogger.debug(TAG, "定位失败")
            }
        }
    }

    private fun showLocationPermissionTips() {
        ToastHelper.showToast(Bailingual.localizedString("permission_request", "没有定位权限"))
    }

    fun requestStorageInfo() {
        AntGlassesManager.getInstance().getStorageInfo()
    }

    private fun schedulePreImportTimeout(type: ImportType) {
        // Cancelling first drops any start or stall timer left from a previous import before the
        // new one is armed.
        cancelAllImportTimeouts()
        firstProgressReceived = false
        preImportTimeoutTask = Runnable { onImportStartTimeout(type) }
        mainHandler.postDelayed(preImportTimeoutTask!!, IMPORT_START_TIMEOUT_MS)
        MPLogger.info(TAG, "启动导入前置超时计时器：${IMPORT_START_TIMEOUT_MS}ms")
    }

    private fun onImportStartTimeout(importType: ImportType) {
        // Same staleness guard as onImportStallTimeout.
        if (importStatus != ImportStatus.IS_IMPORTING) {
            MPLogger.info(TAG, "导入前置超时触发，但状态已变更(${importStatus})，忽略")
            return
        }
        MPLogger.error(TAG, "导入前置超时：${IMPORT_START_TIMEOUT_MS}ms 内未收到首次 onFileProgress 回调")
        handleImportTimeout(importType, "导入超时，请检查设备连接后重试")
    }

    private fun cancelAllImportTimeouts() {
        preImportTimeoutTask?.let {
            mainHandler.removeCallbacks(it)
            preImportTimeoutTask = null
        }
        importStallTimeoutTask?.let {
            mainHandler.removeCallbacks(it)
            importStallTimeoutTask = null
        }
        // Resetting this lets the next import hand over from the start timer to the stall timer
        // again.
        firstProgressReceived = false
        MPLogger.info(TAG, "取消所有导入超时计时器")
    }

    private fun requestLocation() {
        // A Chinese locale uses the LBS provider, whose failures fall back to the platform lookup;
        // other locales go straight to the platform lookup.
        if (LanguageLocale.isChinese()) {
            LBSLocationManagerProxy.getInstance().requestLocationUpdates(MainApplication.getAppContext(), DeviceLocationListener())
        } else {
            requestSystemLocation()
        }
    }

    /**
     * 开始蓝牙OTA升级
     */
    fun startBluetoothOta(filePath: String) {
        MPLogger.info(TAG, "开始蓝牙OTA: $filePath")
        AntGlassesManager.getInstance().startBluetoothOta(filePath)
    }
    
    /**
     * 开始IPC OTA升级
     */
    fun startIpcOta(filePath: String) {
        MPLogger.info(TAG, "开始IPC OTA: $filePath")
        AntGlassesManager.getInstance().startIPCOta(filePath)
    }

    /**
     * EventBus delivers this on the main thread, and only after registerEventBus has run from
     * initialize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothEvent(event: DeviceConnectionEvent) {
        MPLogger.debug(TAG, "onBluetoothEvent isConnected = ${event.connected},activeCloseWs = ${event.activeCloseWs}")

        // activeCloseWs stops the voice service and marks the stop as user-initiated; otherwise
        // the service is initialised again and the device is told a dialogue is ongoing.
        if (event.activeCloseWs) {
            stopVoiceChatService(true)
        } else {
            initVoiceChatManager()
            startAnswer()
        }
    }
    
    private fun initVoiceChatManager() {
        try {
            // Exceptions from initialize or startService are logged and not rethrown, so the
            // connection callbacks that call this keep running.
            VoiceChatManager.getInstance().initialize(mContext)
            MPLogger.info(TAG, "VoiceChatManager 初始化完成")
            VoiceChatManager.getInstance().startService(mContext)
        } catch (e: Exception) {
            MPLogger.error(TAG, "初始化语音聊天服务失败：" + e.message)
        }
    }
    
    private fun startAnswer() {
        MPLogger.info(TAG, "startAnswer")
        BleConnector.sendInt8(BleKey.ONGOING_DIALOGUE, BleKeyFlag.UPDATE, 1)
        // toInt keeps only the low 32 bits of the millisecond clock, so this value can differ in
        // sign and size from System.currentTimeMillis.
        BleConnector.sendObject(
            BleKey.AUDIO_TEXT, BleKeyFlag.UPDATE,
            BleVoice(0, System.currentTimeMillis().toInt())
        )
    }

    private fun registerEventBus() {
        EventBusManager.instance.register(this)
    }
    
    private fun stopVoiceChatService(closeByUser: Boolean) {
        try {
            // Stop and destroy run only while the service reports itself running; otherwise the
            // call does nothing.
            if (VoiceChatService.isServiceRunning()) {
                VoiceChatManager.getInstance().setCloseWsByUser(closeByUser)
                VoiceChatManager.getInstance().stopService(mContext)
                VoiceChatManager.getInstance().destroy(mContext)
                MPLogger.info(TAG, "VoiceChatService 已停止")
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "停止服务时出错：" + e.message)
        }
    }
    
    /**
     * 释放蓝牙OTA资源
     */
    fun releaseBluetoothOta() {
        MPLogger.info(TAG, "释放蓝牙OTA资源")
        // Unlike release, this tears down only the Bluetooth OTA session and leaves the listener
        // and the other SDK sessions in place.
        AntGlassesManager.getInstance().destroyBluetoothOta()
    }
    
    /**
     * 释放IPC OTA资源
     */
    fun releaseIpcOta() {
        MPLogger.info(TAG, "释放IPC OTA资源")
        AntGlassesManager.getInstance().destroyIPCOta()
    }

    /**
     * 获取眼镜管理器实例（供其他模块直接访问）
     */
    fun getGlassesManager(): AntGlassesManager {
        // Hands out the SDK singleton, so callers can invoke it without going through this
        // object's import and timer bookkeeping.
        return AntGlassesManager.getInstance()
    }
}
