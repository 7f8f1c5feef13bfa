/*
 * Acts as the single entry point through which app code scans for, connects to and commands smart
 * glasses. On the first connect it picks a vendor IDeviceSDK implementation from the device type
 * and registers it with sdkManager. Most commands afterwards check the connection and forward to
 * sdkManager.getCurrentSDK(), while vendor callbacks flow through DeviceCallbackHandler to the
 * shared listeners and mainHandler. initialize must run first: it stores the context and storage,
 * then tries to reconnect the saved device, and without it connectToDevice returns early. Helpers
 * for Bluetooth OTA, IPC OTA and gallery download are managed through init/destroy pairs, and the
 * latest battery level is cached for a classic Bluetooth device.
 */
package com.ant.glasses.sdk

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ant.glasses.sdk.enums.DeviceType
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.ScanDevice
import com.ant.glasses.sdk.model.SyncLocationInfo
import com.ant.glasses.sdk.util.AntBluetoothUtil
import com.ant.glasses.sdk.util.BluetoothOtaUtil
import com.ant.glasses.sdk.util.DeviceInfoStorage
import com.ant.glasses.sdk.util.IPCDownLoadUtil
import com.ant.glasses.sdk.util.IPCDownloadCallback
import com.ant.glasses.sdk.util.IPCOtaCallback
import com.ant.glasses.sdk.util.IPCOtaUtil
import com.brinomex.baseble.scanner.BleDevice
import com.brinomex.baseble.scanner.BleScanner
import com.brinomex.baseble.scanner.ScanCallback2
import com.brinomex.baseble.scanner.ScanFilter
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.ota.OTACallback
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The private constructor means instances come only from getInstance, so every caller shares one
 * set of listeners, SDK state and helpers.
 */
class AntGlassesManager private constructor() {
    private val TAG = "AntGlassesManager"
    companion object{
        @Volatile
        private var INSTANCE: AntGlassesManager? = null
        fun getInstance(): AntGlassesManager{
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AntGlassesManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * Stays null until initialize; connectToDevice returns without doing anything while it is
     * null.
     */
    private var appContext: Context? = null
    internal val sdkManager = DeviceSDKManager()
    private var classicBluetoothUtil: AntBluetoothUtil? = null
    private var connectedBluetoothDevice: BluetoothDevice? = null
    /**
     * -1 means no level has been reported yet; setConnectedDevice replays the cached value only
     * when it is 0 or more.
     */
    private var latestPowerLevel: Int = -1
    /**
     * A copy-on-write list lets callback code iterate the listeners while other threads add or
     * remove them, without a ConcurrentModificationException.
     */
    internal val listeners = CopyOnWriteArrayList<DeviceListener>()
    internal val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var isScanning = AtomicBoolean(false)
    private var deviceInfoStorage: DeviceInfoStorage? = null
    private var deviceFoundCallback: ((ScanDevice) -> Unit)? = null
    private var scanStateCallback: ((Boolean) -> Unit)? = null
    private var bluetoothDisabledCallback: (() -> Unit)? = null
    /**
     * Holds a closure over the scanner built by startScan, so stopScan can stop that exact scanner
     * without keeping a separate field for it.
     */
    private var stopRunningScan: (() -> Unit)? = null
    /**
     * Each startScan captures a new value, and stopScan bumps it, so events from an older scanner
     * are dropped. Example: the first scan captures 1, stopScan raises it to 2, and a late
     * onDeviceFound from that scanner compares 1 != 2 and returns.
     */
    @Volatile private var scanGeneration = 0
    private var bluetoothOtaUtil: BluetoothOtaUtil? = null
    private var ipcOtaUtil: IPCOtaUtil? = null
    private var downloadUtil: IPCDownLoadUtil? = null

    /**
     * Wraps the chosen vendor SDK with a callback that hands every event to a fresh
     * DeviceCallbackHandler along with the listeners, mainHandler and this manager. Any type other
     * than the two named brands falls back to the Coding implementation.
     */
    private fun loadSingleVendorSDK(deviceType: DeviceType = DeviceType.CODING_BRAND, context: Context) {
        val deviceHandler = DeviceCallbackHandler()
        val vendorSDK: IDeviceSDK = when(deviceType){
            DeviceType.CODING_BRAND -> CodingSDKImpl(context){ type, data ->
                deviceHandler.handleCodingCallback(type, data, listeners, mainHandler, this)
            }
            DeviceType.SUN_BRAND -> FactoryBDeviceAdapterTemplate(context){ type, data ->
                deviceHandler.handleFactoryBCallback(type, data, listeners, mainHandler, this)
            }
            else -> { CodingSDKImpl(context){ type, data ->
                deviceHandler.handleCodingCallback(type, data, listeners, mainHandler, this)
            } }
        }

        sdkManager.setCurrentSDK(vendorSDK, deviceType)
    }

    /**
     * Storage must be created before reConnectDevice, because reconnecting reads the saved device
     * from it.
     */
    fun initialize(context: Context){
        appContext = context
        deviceInfoStorage = DeviceInfoStorage(context)
        reConnectDevice()
    }

    @Synchronized
    fun addListener(listener: DeviceListener){
        // @Synchronized makes this contains-then-add step atomic against other addListener calls,
        // so the same listener is never registered twice.
        if (!listeners.contains(listener)) {
            MPLogger.info(TAG, "addListener: $listener")
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: DeviceListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun clearListeners() {
        listeners.clear()
    }

    fun startScan(
        filter: ((ScanDevice) -> Boolean)? = null,
        onDeviceFound: (ScanDevice) -> Unit,
        onScanStateChange: ((Boolean) -> Unit)? = null,
        onBluetoothDisabled: (() -> Unit)? = null) {
        // A call made while a scan is running is ignored, and its callbacks are not stored.
        if (isScanning.get()) return

        deviceFoundCallback = onDeviceFound
        scanStateCallback = onScanStateChange
        bluetoothDisabledCallback = onBluetoothDisabled
        val generation = ++scanGeneration

        // The scanner is fully configured and captured into stopRunningScan by also before
        // scan(true) starts it.
        BleScanner.createScanner()
            .setScanDuration(10)
            .setScanFilter(object : ScanFilter {
                override fun match(device: BleDevice): Boolean {
                    // A device with no BluetoothDevice gets an empty address rather than failing
                    // the match.
                    val address = device.getMBluetoothDevice()?.address ?: ""
                    // 扫描到的设备统一按CODING品牌处理
                    val scanDevice = ScanDevice(device.getMName(), address, device.getMRssi(),
                        DeviceType.CODING_BRAND,
                        device)
                    // With no filter, every device is accepted.
                    return filter?.invoke(scanDevice) ?: true
                }
            })
            .setScanCallback(object : ScanCallback2 {
                override fun onScan(scan: Boolean) {
                    if (generation != scanGeneration) return
                    // Mirrors the scanner's own started/stopped reports into isScanning, so a scan
                    // that ends by itself allows a new startScan.
                    isScanning.set(scan)
                    scanStateCallback?.invoke(scan)
                }

                override fun onDeviceFound(device: BleDevice) {
                    if (generation != scanGeneration) return
                    val address = device.getMBluetoothDevice()?.address ?: ""
                    // 扫描到的设备统一按CODING品牌处理
                    val scanDevice = ScanDevice(device.getMName(), address, device.getMRssi(),
                        DeviceType.CODING_BRAND,
                        device)
                    deviceFoundCallback?.invoke(scanDevice)
                }

                override fun onBluetoothDisabled() {
                    if (generation != scanGeneration) return
                    isScanning.set(false)
                    bluetoothDisabledCallback?.invoke()
                }
            })
            .also { scanner -> stopRunningScan = { scanner.scan(false) } }
            .scan(true)
        // Set right after starting, before any onScan arrives, so an immediate second startScan is
        // already rejected.
        isScanning.set(true)
    }

    fun stopScan() {
        // Does nothing when no scan is running, which leaves the callbacks of an idle manager
        // untouched.
        if (!isScanning.get()) return
        // 清空回调引用
        deviceFoundCallback = null
        scanStateCallback = null
        bluetoothDisabledCallback = null
        // The generation is bumped before the scanner is stopped, so any onScan(false) raised by
        // the stop fails the generation check and is dropped.
        scanGeneration++
        stopRunningScan?.invoke()
        stopRunningScan = null
        // The scan is stopped and its callbacks cleared, so no later event of it reaches a caller.
        // The flag is reset so the next startScan is accepted.
        isScanning.set(false)
    }

    /**
     * The SDK is loaded only when none exists. Once one is set, the device type of later devices
     * is not consulted and they go to the SDK already loaded.
     */
    fun connectToDevice(scanDevice: ScanDevice) {
        // 根据传入的设备类型加载不同的SDK
        val deviceType = scanDevice.deviceType
        val context = appContext ?: return
        if(sdkManager.getCurrentSDK() == null){
            loadSingleVendorSDK(deviceType, context)
        }
        val currentSDK = sdkManager.getCurrentSDK() ?: return
        MPLogger.info(TAG, "connectToDevice isDeviceConnected = ${currentSDK.isAvailable()}")
        currentSDK.connectToDevice(scanDevice)
    }

    // ==================== 设备连接状态查询 ====================

    fun disconnectDevice() {
        val currentSDK = sdkManager.getCurrentSDK()
        if (currentSDK != null) {
            currentSDK.disconnect()
        }
    }

    fun isDeviceConnected(): Boolean {
        return sdkManager.getCurrentSDK()?.isAvailable() ?: false
    }

    fun isDeviceConnecting(): Boolean {
        return sdkManager.getCurrentSDK()?.isDeviceConnecting() ?: false
    }

    /**
     * Returns the same result as isDeviceConnected.
     */
    private fun checkDeviceConnected(operation: String): Boolean {
        return isDeviceConnected()
    }

    // ==================== 设备绑定/认证 ====================

    /**
     * 判断当前设备是否已经绑定
     */
    fun isDeviceBound(): Boolean {
        return sdkManager.getCurrentSDK()?.isBound() ?: false
    }

    /**
     * 历史连接过的设备信息
     */
    fun getSavedDeviceInfo(): DeviceInfoStorage.DeviceData? {
        return deviceInfoStorage?.getDeviceInfo()
    }

    /**
     * 将历史连接过的设备信息转换为ScanDevice
     */
    fun getSavedDeviceAsScanDevice(): ScanDevice? {
        // Returns null in three cases: no storage or saved entry, no Bluetooth adapter, or a
        // stored type string that fails the conversion in the try block below.
        val savedDevice = deviceInfoStorage?.getDeviceInfo() ?: return null
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val bluetoothDevice = bluetoothAdapter?.getRemoteDevice(savedDevice.address)
        // 蓝牙适配器不可用时无法获取设备
        if(null == bluetoothDevice){
            return null
        }
        // DeviceType.valueOf throws IllegalArgumentException for an unknown name, and the catch
        // turns that into null.
        return try {
            ScanDevice(
                name = savedDevice.name,
                address = savedDevice.address,
                rssi = savedDevice.rssi,
                deviceType = DeviceType.valueOf(savedDevice.deviceType),
                device = createMockBleDevice(bluetoothDevice, savedDevice)
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 使用保存的设备信息回连设备
     */
    fun reConnectDevice(){
        // With no saved entry this returns quietly. Otherwise the entry is turned into a
        // ScanDevice and follows the normal connectToDevice path, including loading the SDK.
        if(getSavedDeviceInfo() == null){
            return
        }
        val savedDevice = getSavedDeviceAsScanDevice() ?: return
        connectToDevice(savedDevice)
    }

    /**
     * 清除保存的设备信息，清除后不会再自动回连该设备
     */
    fun clearSavedDeviceInfo() {
        deviceInfoStorage?.clearDeviceInfo()
    }

    /**
     * 创建一个模拟的BleDevice对象
     */
    private fun createMockBleDevice(bluetoothDevice: BluetoothDevice, savedData: DeviceInfoStorage.DeviceData): BleDevice {
        // Wraps the real BluetoothDevice with the saved name, address and rssi, so a stored device
        // can take the same connect path as a scanned one.
        return BleDevice(bluetoothDevice, savedData.rssi, null, savedData.name,0,savedData.address)
    }

    /**
     * 保存已连接的设备信息
     */
    fun saveConnectedDevice(device: ScanDevice): Boolean {
        // Returns false when initialize has not yet created the storage.
        return deviceInfoStorage?.saveDeviceInfo(device.name,device.address,device.rssi,device.deviceType) ?: false
    }

    /**
     * 解除当前设备的绑定
     */
    fun unBind(){
        sdkManager.getCurrentSDK()?.unBind()
    }

    // ==================== 固件升级 ====================

    fun upgradeFirmware(filePath: String) {
        // The connection check comes first, so with no connected device this returns silently even
        // if the file is missing.
        if (!checkDeviceConnected("upgradeFirmware")) return
        // A missing file throws IllegalArgumentException with the path, unlike the OTA start
        // methods below, which log and return.
        require(File(filePath).exists()) { "固件文件不存在：$filePath" }
        sdkManager.getCurrentSDK()?.upgradeFirmware(filePath)
    }

    /** 读取固件版本 */
    fun getFirmwareVersion() {
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.getFirmwareVersion()
    }

    // ==================== 录音控制 ====================

    fun openIPC(mode: Int, purpose: Int) {
        MPLogger.info(TAG, "openIPC isDeviceConnected = ${isDeviceConnected()}")
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.openIPC(mode, purpose)
    }

    fun closeIPC() {
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.closeIPC()
    }

    fun startRecording() {
        if (!checkDeviceConnected("startRecording")) return
        sdkManager.getCurrentSDK()?.startRecording()
    }

    fun stopRecording() {
        if (!checkDeviceConnected("stopRecording")) return
        sdkManager.getCurrentSDK()?.stopRecording()
    }

    fun takePhoto() {
        if (!checkDeviceConnected("takePhoto")) return
        sdkManager.getCurrentSDK()?.takePhoto()
    }

    // ==================== AI 功能 ====================

    /**
     * 查询当前设备是否支持该功能
     */
    fun isFeatureSupported(feature: DeviceFeature): Boolean {
        return sdkManager.getCurrentSDK()?.isFeatureSupported(feature) ?: false
    }

    fun sendAICommand(command: Int) {
        if (!checkDeviceConnected("sendAICommand")) return
        sdkManager.getCurrentSDK()?.sendAICommand(command)
    }

    fun setLanguage(languageCode: Int) {
        if (!checkDeviceConnected("setLanguage")) return
        sdkManager.getCurrentSDK()?.setLanguage(languageCode)
    }

    fun setOngoingDialogue(enable: Boolean) {
        if (!checkDeviceConnected("setOngoingDialogue")) return
        sdkManager.getCurrentSDK()?.setOngoingDialogue(enable)
    }

    // ==================== 高光时刻 ====================

    fun setHighImageMode(highImageReco: Int) {
        if (!checkDeviceConnected("setHighImageMode")) return
        sdkManager.getCurrentSDK()?.setHighImageMode(highImageReco)
    }

    fun readHighImageMode() {
        if (!checkDeviceConnected("readHighImageMode")) return
        sdkManager.getCurrentSDK()?.readHighImageMode()

    }

    // ==================== 佩戴检测 ====================

    fun sendWearDetectionConfig(isCheck: Boolean) {
        // Forwards without a connection check; it only needs an SDK to be loaded.
        sdkManager.getCurrentSDK()?.sendWearDetectionConfig(isCheck)

    }

    // ==================== 唤醒词 ====================

    fun setWakeWord(enabled: Int) {
        if (!checkDeviceConnected("setWakeWord")) return
        sdkManager.getCurrentSDK()?.setWakeWord(enabled)
    }

    fun readWakeWord() {
        if (!checkDeviceConnected("readWakeWord")) return
        sdkManager.getCurrentSDK()?.readWakeWord()
    }

    // ==================== 深度睡眠模式 ====================

    fun setSleepStatus(enabled: Int) {
        if (!checkDeviceConnected("setSleepStatus")) return
        sdkManager.getCurrentSDK()?.setSleepStatus(enabled)
    }

    // ==================== 设备设置 ====================

    fun setDeviceTime() {
        if (!checkDeviceConnected("setDeviceTime")) return
        sdkManager.getCurrentSDK()?.setDeviceTime()
    }

    fun setDeviceTimeZone() {
        if (!checkDeviceConnected("setDeviceTimeZone")) return
        sdkManager.getCurrentSDK()?.setDeviceTimeZone()
    }

    fun setKeyFunction(
        click: Int,
        doubleClick: Int,
        mClickTriple: Int
    ) {
        // Button functions for single, double and triple press are forwarded unchanged, and only
        // while connected.
        if (!isDeviceConnected()) return
        sdkManager.getCurrentSDK()?.setKeyFunction(click, doubleClick, mClickTriple)
    }

    // ==================== 设备设置 ====================

    /**
     * 同步手机位置信息到智能眼镜
     *
     * @param locationInfo 位置信息
     */
    fun syncLocationToDevice(locationInfo: SyncLocationInfo) {
        // Also forwards without a connection check.
        sdkManager.getCurrentSDK()?.syncLocationToDevice(locationInfo)
    }

    /**
     * 恢复出厂设置
     */
    fun restoreFactory(isAll: Boolean){
        if (!isDeviceConnected()) return
        sdkManager.getCurrentSDK()?.restoreFactory(isAll)
    }

    // ==================== SDK 管理 ====================

    fun getVendorSDK(deviceType: DeviceType): IDeviceSDK? {
        // Looks up an SDK by type through sdkManager rather than returning the current one.
        return sdkManager.getSDKByType(deviceType)
    }

    // ==================== 经典蓝牙电量同步 ====================

    fun setClassicBluetoothUtil(bluetoothUtil: AntBluetoothUtil) {
        classicBluetoothUtil = bluetoothUtil
    }

    fun setConnectedDevice(device: BluetoothDevice) {
        // Whatever level arrived before the device was known is pushed now. Example:
        // syncPowerToClassicBluetooth(80) with no device caches 80, and this call then sends
        // updateBatteryLevel(device, 80).
        connectedBluetoothDevice = device
        // 连接上来以后，再更新上次存好的电量
        if (latestPowerLevel >= 0) {
            syncPowerToClassicBluetooth(latestPowerLevel)
        }
    }

    fun syncPowerToClassicBluetooth(power: Int) {
        latestPowerLevel = power // 始终记住最新电量
        // The level is cached before these early returns, so a missing device or util does not
        // lose it.
        val device = connectedBluetoothDevice ?: return
        val bluetoothUtil = classicBluetoothUtil ?: return
        bluetoothUtil.updateBatteryLevel(device, power)
    }

    // ==================== IPC OTA升级 ====================
    /**
     * 初始化IPC OTA
     */
    fun initIPCOta(context: Context) {
        // Releases any previous IPC OTA helper first, so repeated initialization leaves no second
        // instance running.
        destroyIPCOta()
        ipcOtaUtil = IPCOtaUtil().apply {
            initNetwork(context)
        }
        MPLogger.info(TAG, "IPC OTA初始化完成")
    }

    /**
     * 设置IPC OTA回调
     */
    fun setIPCOtaCallback(callback: IPCOtaCallback) {
        // This is a no-op until initIPCOta has run, so the callback must be set after
        // initialization.
        ipcOtaUtil?.setOtaCallback(callback)
    }

    /**
     * 开始IPC OTA升级
     * @param filePath 固件文件路径
     */
    fun startIPCOta(filePath: String) {
        if (!File(filePath).exists()) {
            MPLogger.error(TAG, "IPC OTA文件不存在：$filePath")
            return
        }
        // Without a prior initIPCOta this does nothing, even when the file exists.
        ipcOtaUtil?.startOta(filePath)
    }

    /**
     * 取消IPC OTA升级
     */
    fun cancelIPCOta() {
        ipcOtaUtil?.cancelOta()
    }

    /**
     * 销毁IPC OTA资源
     */
    fun destroyIPCOta() {
        ipcOtaUtil?.release()
        ipcOtaUtil = null
        MPLogger.info(TAG, "IPC OTA资源已释放")
    }

    /**
     * 处理蓝牙OTA状态更新
     */
    internal fun handleIPCOTAStateUpdate(state: BleIPCOTAState) {
        MPLogger.info(TAG, "handleIPCOTAStateUpdate: state=${state.mState}, progress=${state.mProgress}")
        // State updates that arrive before init or after destroy are logged and then dropped.
        ipcOtaUtil?.handleBluetoothOtaStateUpdate(state)
    }

    /**
     * 重新获取文件列表
     */
    fun requestIPCGetList2() {
        ipcOtaUtil?.requestGetList2()
    }

    // ==================== 蓝牙OTA升级 ====================

    /**
     * 初始化蓝牙OTA
     */
    fun initBluetoothOta(context: Context) {
        // Releases any previous Bluetooth OTA helper before building and initializing a new one.
        destroyBluetoothOta()
        bluetoothOtaUtil = BluetoothOtaUtil(context).apply {
            initOTA()
        }
        MPLogger.info(TAG, "蓝牙OTA初始化完成")
    }

    /**
     * 设置蓝牙OTA回调
     */
    fun setBluetoothOtaCallback(callback: OTACallback) {
        bluetoothOtaUtil?.setOtaCallback(callback)
    }

    /**
     * 开始蓝牙OTA升级
     * @param filePath 固件文件路径
     */
    fun startBluetoothOta(filePath: String) {
        if (!File(filePath).exists()) {
            MPLogger.error(TAG, "蓝牙OTA文件不存在：$filePath")
            return
        }
        // This is a no-op when initBluetoothOta has not been called.
        bluetoothOtaUtil?.startOTA(filePath)
    }

    /**
     * 取消蓝牙OTA升级
     */
    fun cancelBluetoothOta() {
        bluetoothOtaUtil?.cancelOTA()
    }

    /**
     * 销毁蓝牙OTA资源
     */
    fun destroyBluetoothOta() {
        bluetoothOtaUtil?.release()
        bluetoothOtaUtil = null
        MPLogger.info(TAG, "蓝牙OTA资源已释放")
    }

    /**
     * 判断蓝牙OTA是否正在升级
     */
    fun isBluetoothOtaInProgress(): Boolean {
        // Reports false when no Bluetooth OTA helper exists.
        return bluetoothOtaUtil?.isOtaInProgress ?: false
    }


    // ==================== IPC 图库下载 ====================

    /**
     * 初始化图库下载
     */
    fun startDownload(activity: Activity, userId: String = "", importMode: ImportMode = ImportMode.ALL) {
        // Destroys any earlier download helper first. userId and importMode are set before
        // initNetwork runs with the activity.
        destroyDownload()
        downloadUtil = IPCDownLoadUtil().apply {
            this.userId = userId
        }
        downloadUtil?.importMode = importMode
        downloadUtil?.initNetwork(activity)
    }

    /**
     * 设置图库下载回调
     */
    fun setDownloadCallback(callback: IPCDownloadCallback) {
        // The callback is attached only to the current helper, so it must be set again after each
        // startDownload.
        downloadUtil?.setDownloadCallback(callback)
    }

    /**
     * 销毁图库下载资源
     */
    fun destroyDownload() {
        // onDestroy runs on the old helper before the reference is cleared, so a later
        // setDownloadCallback does nothing until startDownload runs again.
        downloadUtil?.onDestroy()
        downloadUtil = null
    }

    // ==================== 声纹成长 ====================

    fun startGuideRecord() {
        if (!checkDeviceConnected("startGuideRecord")) return
        sdkManager.getCurrentSDK()?.startGuideRecord()
    }
    fun stopGuideRecord() {
        if (!checkDeviceConnected("stopGuideRecord")) return
        sdkManager.getCurrentSDK()?.stopGuideRecord()
    }
    fun exitGuideMode() {
        if (!checkDeviceConnected("exitGuideMode")) return
        sdkManager.getCurrentSDK()?.exitGuideMode()
    }
    fun enterGuideMode() {
        // Entering guide mode needs a connected device, like the other voiceprint steps above.
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.enterGuideMode()
    }


    fun setAudioDuration(mDuration: Int) {
        // Forwarded without a connection check whenever an SDK is loaded.
        sdkManager.getCurrentSDK()?.setAudioDuration(mDuration)
    }


    // ==================== 原厂B相关方法 ====================
    fun getDevicePower() {
        if (!isDeviceConnected()) {
            return
        }
        // Only requests the level from the connected device; any value comes back later through
        // the vendor callback path, not from this call.
        sdkManager.getCurrentSDK()?.getDevicePower()
    }
    fun getStorageInfo(){
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.getStorageInfo()
    }

    /**
     * 读取SG设置
     */
    fun readSGSet() {
        // Unlike readIPCVersion below, this reads without checking the connection.
        sdkManager.getCurrentSDK()?.readSGSet()
    }
    /**
     * 读取IPC版本
     * 仅当设备已连接时执行
     */
    fun readIPCVersion(){
        if (!isDeviceConnected()) {
            return
        }
        sdkManager.getCurrentSDK()?.readIPCVersion()
    }



}
