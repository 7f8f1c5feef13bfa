/*
 * Adapts the IDeviceSDK interface to a Bluetooth LE glasses library. Each command method becomes a
 * READ or UPDATE frame sent through the static BleConnector calls, keyed by a BleKey. Replies and
 * device events come back asynchronously to bleHandleCallback, which is registered on the lazily
 * built connector. That callback tags each event with a CallbackType and hands it to the
 * callbackHandler given to the constructor. Several setters change the shared settings object from
 * BleSettingsProvider and send it whole, and the read callbacks refresh that object from what the
 * device reports.
 */
package com.ant.glasses.sdk

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.ant.glasses.sdk.enums.DeviceType
import com.ant.glasses.sdk.model.ScanDevice
import com.ant.glasses.sdk.model.SyncLocationInfo
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BaseBleConnector
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.component.BleHandleCallback
import com.valrevia.smable3.entity.BleAICommand
import com.valrevia.smable3.entity.BleAgpsPrerequisite
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleDeviceOp
import com.valrevia.smable3.entity.BleIPCException
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleIPCState
import com.valrevia.smable3.entity.BleIPCStoresInfo
import com.valrevia.smable3.entity.BleIPCSupport
import com.valrevia.smable3.entity.BleIPCWifiInfo
import com.valrevia.smable3.entity.BleReceiveFilePacket
import com.valrevia.smable3.entity.BleRecordAudioSet
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleRecordPacket
import com.valrevia.smable3.entity.BleSGCameraSet
import com.valrevia.smable3.entity.BleSGKeySet
import com.valrevia.smable3.entity.BleSGKeywordAwake
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.entity.BleSGTest
import com.valrevia.smable3.entity.BleTime
import com.valrevia.smable3.entity.BleTimeZone
import com.valrevia.smable3.entity.SGTestType

import settings.BleSettingsProvider

/**
 * callbackHandler receives every forwarded device event as a pair of a tag and a payload, and the
 * payload's runtime type depends on the tag (see CallbackType); it is invoked on whatever thread
 * the library delivers its callbacks on.
 */
class CodingSDKImpl(
    private val context: Context,
    private val callbackHandler: (CallbackType, Any?) -> Unit
) : IDeviceSDK {

    private var powerCallback: ((Int) -> Unit)? = null

    private val TAG = "GLASS_CodingSDKImpl_"

    /**
     * Lazy is required: properties initialise top to bottom, so building the connector eagerly
     * here would register bleHandleCallback while it is still null, since it is declared further
     * down. SYNCHRONIZED makes sure only one connector is built and only one callback registration
     * happens, even when the first access comes from the thread started in connectToDevice and
     * another from the caller's thread at the same time.
     */
    private val bleConnector: BaseBleConnector by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BleConnector.Builder(context).supportLauncher(true).supportFilterEmpty(false).build().also {
            it.addHandleCallback(bleHandleCallback)
        }
    }

    override fun getSupportedDeviceType(): DeviceType {
        return DeviceType.CODING_BRAND
    }

    override fun initSDK(context: Context) {
        TODO("Not yet implemented")
    }

    /**
     * The IDENTITY DELETE frame is sent first, and unbind is posted to the main looper to run 2000
     * ms later. As a result, unbind always runs on the main thread, whichever thread calls this.
     * The device's answer to the delete arrives through onIdentityDelete.
     */
    override fun unBind() {
        BleConnector.sendData(BleKey.IDENTITY, BleKeyFlag.DELETE)
        Handler(Looper.getMainLooper()).postDelayed({
            BleConnector.unbind()
        }, 2 * 1000L)

    }

    /**
     * The connect runs on a new thread, so this returns at once, before any link exists; progress
     * and the result arrive as DEVICE_CONNECTING and DEVICE_CONNECTED. The first touch of
     * bleConnector can happen on that thread. Returns this so calls can be chained.
     */
    override fun connectToDevice(device: ScanDevice): IDeviceSDK {
        Thread {
            bleConnector.setBleDevice(device.device).connect(true)
        }.start()

        return this
    }

    override fun disconnect() {
        bleConnector.connect(false)
    }

    override fun isAvailable(): Boolean {
        return bleConnector.isAvailable
    }

    override fun isDeviceConnecting(): Boolean {
        return bleConnector.isConnecting
    }

    override fun isBound(): Boolean {
        return bleConnector.isBound
    }

    /**
     * Only the nine listed features report true; every other DeviceFeature value, including any
     * added to the enum later, falls into else and reports false.
     */
    override fun isFeatureSupported(feature: DeviceFeature): Boolean {
        return when (feature) {
            DeviceFeature.HIGH_IMAGE_MODE,
            DeviceFeature.WAKE_WORD_SETTING,
            DeviceFeature.GUIDE_MODE,
            DeviceFeature.KEY_FUNCTION_CUSTOMIZATION,
            DeviceFeature.RECORD_CONTROL,
            DeviceFeature.ONGOING_DIALOGUE,
            DeviceFeature.AI_COMMAND,
            DeviceFeature.DEVICE_TIME_SETTING,
            DeviceFeature.MULTI_LANGUAGE_SUPPORT -> true

            else -> false
        }
    }

    /**
     * Two frames go out in this order. The first is a camera setting built entirely from fixed
     * values that do not depend on locationInfo. The second is the AGPS prerequisite, whose
     * constructor takes longitude first, then latitude, then altitude.
     */
    override fun syncLocationToDevice(locationInfo: SyncLocationInfo) {
        BleConnector.sendObject(
            BleKey.SG_CAMERA_SET,
            BleKeyFlag.UPDATE,
            BleSGCameraSet(1200, 0, 1, BleIPCSupport.VideoResolution.VR_200WP30)
        )
        BleConnector.sendObject(
            BleKey.AGPS_PREREQUISITE,
            BleKeyFlag.UPDATE,
            BleAgpsPrerequisite(locationInfo.mLongitude, locationInfo.mLatitude, locationInfo.mAltitude)
        )

        MPLogger.debug("sync_test_", "locationInfo: $locationInfo")

    }

    /**
     * The reply arrives in onReadIPCStoresInfo, which fires both STORAGE_INFO and
     * READ_IPC_STORES_INFO.
     */
    override fun getStorageInfo() {
        BleConnector.sendData(BleKey.IPC_STORES_INFO, BleKeyFlag.READ)
    }

    override fun upgradeFirmware(filePath: String) {
    }

    /**
     * The answer comes back as a String payload tagged FIRMWARE_VERSION.
     */
    override fun getFirmwareVersion() {
        BleConnector.sendData(BleKey.FIRMWARE_VERSION, BleKeyFlag.READ)
    }

    /**
     * The answer comes back as an Int payload tagged POWER.
     */
    override fun getDevicePower() {
        BleConnector.sendData(BleKey.POWER, BleKeyFlag.READ)
    }

    /**
     * Sends an IPC_STATE update whose first argument is 1, while closeIPC uses 0 in that position.
     * Mode values 0, 1 and 2 pass through unchanged, and any other value becomes 1: for example,
     * mode 7 is sent as 1.
     */
    override fun openIPC(mode: Int, purpose: Int) {
        BleConnector.sendObject(
            BleKey.IPC_STATE, BleKeyFlag.UPDATE,
            BleIPCState(
                1,
                when (mode) {
                    0 -> {
                        0
                    }

                    1 -> {
                        1
                    }

                    2 -> {
                        2
                    }

                    else -> {
                        1
                    }
                },
                when (purpose) {
                    // Purpose 0 is sent as 1, exactly like purpose 1, so the device cannot tell
                    // those two apart. Purpose 2 stays 2, and anything else is sent as 1: for
                    // example, purpose -1 becomes 1.
                    0 -> {
                        1
                    }

                    1 -> {
                        1
                    }

                    2 -> {
                        2
                    }

                    else -> {
                        1
                    }
                },
            )
        )
    }

    /**
     * Uses the single-argument BleIPCState form, so only the first value is set here.
     */
    override fun closeIPC() {
        BleConnector.sendObject(BleKey.IPC_STATE, BleKeyFlag.UPDATE, BleIPCState(0))
    }

    /**
     * Reads the whole SG_SET record. onReadSGSet stores the reply in the shared settings and
     * forwards it as SG_SET. This does the same as readSGSet, minus the log line.
     */
    override fun readHighImageMode() {
        BleConnector.sendData(BleKey.SG_SET, BleKeyFlag.READ)
    }

    override fun readIPCVersion() {
        BleConnector.sendData(BleKey.IPC_VERSION, BleKeyFlag.READ)
    }

    /**
     * Changes one field of the shared settings object and then sends that whole object, so every
     * other field goes out with whatever value was last stored. Those values come from the last
     * onReadSGSet, or from the settings defaults if no read has happened yet. This relies on
     * current() returning the same stored object both times it is called here.
     */
    override fun setHighImageMode(highImageReco: Int) {
        BleSettingsProvider.settings.also {
            it.current().mHighImageReco = highImageReco
            BleConnector.sendObject(BleKey.SG_SET, BleKeyFlag.UPDATE, it.current())
        }
    }

    /**
     * The reply goes through onReadSGKeywordAwake, which updates the stored wake words before
     * forwarding KEYWORD_AWAKE.
     */
    override fun readWakeWord() {
        BleConnector.sendData(BleKey.SG_KEYWORD_AWAKE, BleKeyFlag.READ)
    }

    override fun setWakeWord(enabled: Int) {
        BleConnector.sendObject(BleKey.SG_KEYWORD_AWAKE, BleKeyFlag.UPDATE, BleSGKeywordAwake(enabled))
    }

    /**
     * The four guide-mode calls differ only in the SGTestType they send; the device reports the
     * resulting state through onSGTestUpdate as SG_TEST.
     */
    override fun enterGuideMode() {
        BleConnector.sendObject(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.ENTER))
    }

    override fun exitGuideMode() {
        BleConnector.sendObject(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.QUIT))
    }

    override fun startGuideRecord() {
        BleConnector.sendObject(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.RECORD_AUDIO_START))
    }

    override fun stopGuideRecord() {
        BleConnector.sendObject(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.RECORD_AUDIO_STOP))
    }

    /**
     * The three key actions are passed to the device exactly as given, with no range check.
     */
    override fun setKeyFunction(click: Int, doubleClick: Int, mClickTriple: Int) {
        BleConnector.sendObject(
            BleKey.SG_KEY_SET, BleKeyFlag.UPDATE,
            BleSGKeySet(click, doubleClick, mClickTriple)
        )
    }

    /**
     * Converts true to 1 and false to 0, then performs the same whole-object SG_SET send as
     * setHighImageMode, so the same dependence on earlier reads applies.
     */
    override fun sendWearDetectionConfig(isCheck: Boolean) {
        BleSettingsProvider.settings.also {
            it.current().mWearDetection = if (isCheck) 1 else 0
            BleConnector.sendObject(BleKey.SG_SET, BleKeyFlag.UPDATE, it.current())
        }
    }

    /**
     * When the link is not available, the command is dropped without any callback or error.
     * takePhoto sends the same AI_COMMAND frame with a fixed code and skips this check.
     */
    override fun sendAICommand(command: Int) {
        if (isAvailable()) {
            BleConnector.sendObject(BleKey.AI_COMMAND, BleKeyFlag.UPDATE, BleAICommand(command))
        }
    }

    /**
     * mState 1 starts recording and stopRecording sends 0, both with mType 0. Device-side changes
     * arrive as RECORD_CONTROL_UPDATE.
     */
    override fun startRecording() {
        BleConnector.sendObject(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, BleRecordControl().also {
            it.mState = 1
            it.mType = 0
        })
    }

    override fun stopRecording() {
        BleConnector.sendObject(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, BleRecordControl().also {
            it.mState = 0
            it.mType = 0
        })
    }

    /**
     * Sends the phone's local time from BleTime.local(), and only when the link is available;
     * otherwise the call does nothing.
     */
    override fun setDeviceTime() {
        if (isAvailable()) {
            BleConnector.sendObject(BleKey.TIME, BleKeyFlag.UPDATE, BleTime.local())
        }
    }

    override fun setDeviceTimeZone() {
        if (isAvailable()) {
            BleConnector.sendObject(BleKey.TIME_ZONE, BleKeyFlag.UPDATE, BleTimeZone())
        }
    }

    override fun readSGSet() {
        MPLogger.debug(TAG, "读取 BleSGSet")
        BleConnector.sendData(BleKey.SG_SET, BleKeyFlag.READ)
    }

    override fun takePhoto() {
        BleConnector.sendObject(BleKey.AI_COMMAND, BleKeyFlag.UPDATE, BleAICommand(4))
    }

    /**
     * The Boolean picks the operation code: true sends 2 and false sends 3.
     */
    override fun restoreFactory(isAll: Boolean) {
        BleConnector.sendObject(BleKey.DEVICE_OP, BleKeyFlag.UPDATE, BleDeviceOp(if (isAll) 2 else 3))
    }

    /**
     * The duration is sent unchecked, in whatever unit the device expects.
     */
    override fun setAudioDuration(mDuration: Int) {
        val set = BleRecordAudioSet()
        set.mDuration = mDuration
        BleConnector.sendObject(BleKey.RECORD_AUDIO_SET, BleKeyFlag.UPDATE, set)
    }

    /**
     * Sent as a one-byte value with no availability check, unlike setLanguage and
     * setOngoingDialogue.
     */
    override fun setSleepStatus(enabled: Int) {
        BleConnector.sendInt8(BleKey.SG_SLEEP_SET, BleKeyFlag.UPDATE, enabled)
    }

    override fun setLanguage(languageCode: Int) {
        if (isAvailable()) {
            BleConnector.sendInt8(BleKey.LANGUAGE, BleKeyFlag.UPDATE, languageCode)
        }
    }

    /**
     * Converts true to 1 and false to 0 for the one-byte frame. Nothing is sent while the link is
     * unavailable.
     */
    override fun setOngoingDialogue(enable: Boolean) {
        if (isAvailable()) {
            BleConnector.sendInt8(
                BleKey.ONGOING_DIALOGUE,
                BleKeyFlag.UPDATE,
                if (enable) 1 else 0
            )
        }
    }

    // Forwards the device events this SDK cares about to callbackHandler
    private val bleHandleCallback = object : BleHandleCallback {
        override fun onDeviceConnecting(status: Boolean) {
            super.onDeviceConnecting(status)

            callbackHandler.invoke(CallbackType.DEVICE_CONNECTING, status)
        }

        override fun onDeviceConnected(device: BluetoothDevice) {
            super.onDeviceConnected(device)

            callbackHandler.invoke(CallbackType.DEVICE_CONNECTED, device)
        }

        override fun onDeviceOpUpdate(state: Int) {
            MPLogger.debug(TAG, "onDeviceOpUpdate: state=$state")
            callbackHandler.invoke(CallbackType.DEVICE_OP_UPDATE, state)
        }

        override fun onSessionStateChange(status: Boolean) {
            super.onSessionStateChange(status)

            callbackHandler.invoke(CallbackType.SESSION_STATE, status)
        }

        // The status flag is not forwarded. Listeners get only deviceInfo, which is nullable, so
        // IDENTITY_CREATE handlers must accept a null payload.
        override fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo?) {
            callbackHandler.invoke(CallbackType.IDENTITY_CREATE, deviceInfo)
        }

        override fun onIdentityDelete(status: Boolean) {
            callbackHandler.invoke(CallbackType.IDENTITY_DELETE, status)
        }

        override fun onIdentityDeleteByDevice(isDevice: Boolean) {
            callbackHandler.invoke(CallbackType.IDENTITY_DELETE_BY_DEVICE, isDevice)
        }

        override fun onIPCOTAStateUpdate(ipcState: BleIPCOTAState) {
            MPLogger.debug(
                TAG,
                "onIPCOTAStateUpdate: state=$ipcState, mState=${ipcState.mState}, mProgress=${ipcState.mProgress}, mCode=${ipcState.mCode}"
            )
            callbackHandler.invoke(CallbackType.IPC_OTA_STATE, ipcState)
        }

        // This is the device-initiated storage push and is tagged IPC_STORES_INFO_UPDATE. A reply
        // to getStorageInfo arrives in onReadIPCStoresInfo instead.
        override fun onIPCStoresInfoUpdate(ipcStoresInfo: BleIPCStoresInfo) {
            super.onIPCStoresInfoUpdate(ipcStoresInfo)
            MPLogger.debug(TAG, "底层回调 onIPCStoresInfoUpdate: $ipcStoresInfo")
            MPLogger.debug(
                TAG,
                "mTotalSize=${ipcStoresInfo.mTotalSize}, mFreeSize=${ipcStoresInfo.mFreeSize}"
            )
            callbackHandler.invoke(CallbackType.IPC_STORES_INFO_UPDATE, ipcStoresInfo)
        }

        // One reply fires two callbacks, STORAGE_INFO then READ_IPC_STORES_INFO, both with the
        // same object. A listener that handles both tags sees the same data twice.
        override fun onReadIPCStoresInfo(info: BleIPCStoresInfo) {
            MPLogger.debug(TAG, "底层回调 onReadIPCStoresInfo: $info")
            MPLogger.debug(TAG, "mTotalSize=${info.mTotalSize}, mFreeSize=${info.mFreeSize}")
            callbackHandler.invoke(CallbackType.STORAGE_INFO, info)
            callbackHandler.invoke(CallbackType.READ_IPC_STORES_INFO, info)
        }

        override fun onIPCExceptionUpdate(ipcException: BleIPCException) {
            super.onIPCExceptionUpdate(ipcException)
            MPLogger.debug(TAG, "onIPCExceptionUpdate: $ipcException")
            callbackHandler.invoke(CallbackType.IPC_EXCEPTION, ipcException)
        }

        override fun onIPCStateUpdate(ipcState: BleIPCState) {
            super.onIPCStateUpdate(ipcState)
            MPLogger.debug(TAG, "onIPCStateUpdate: $ipcState")
            callbackHandler.invoke(CallbackType.IPC_STATE, ipcState)
        }

        // isIPCClose is computed only for the log line. Listeners receive the raw object and must
        // check mState == 0 themselves.
        override fun onIPCWifiInfoUpdate(ipcWifiInfo: BleIPCWifiInfo) {
            super.onIPCWifiInfoUpdate(ipcWifiInfo)
            MPLogger.debug(TAG, "onIPCWifiInfoUpdate: $ipcWifiInfo")
            val isIPCClose = ipcWifiInfo.mState == 0
            MPLogger.debug(TAG, "isIPCClose: $isIPCClose")
            callbackHandler.invoke(CallbackType.IPC_WIFI_INFO, ipcWifiInfo)
        }

        override fun onReadIPCVersion(version: String) {
            MPLogger.debug(TAG, "onReadIPCVersion: version=$version")
            callbackHandler.invoke(CallbackType.IPC_VERSION, version)
        }

        override fun onReadFirmwareVersion(version: String) {
            callbackHandler.invoke(CallbackType.FIRMWARE_VERSION, version)
        }

        override fun onReadPower(value: Int) {
            super.onReadPower(value)
            callbackHandler.invoke(CallbackType.POWER, value)
        }

        override fun onReadRecordControl(control: BleRecordControl) {
            MPLogger.debug(TAG, "底层回调 onReadRecordControl: $control")
            callbackHandler.invoke(CallbackType.RECORD_CONTROL, control)
        }

        // The stored wake words are updated before the callback fires, so a listener that reads
        // the settings inside the callback already sees the new values.
        override fun onReadSGKeywordAwake(keyword: BleSGKeywordAwake) {
            MPLogger.debug(TAG, "底层回调 onReadSGKeywordAwake: $keyword")
            BleSettingsProvider.settings.updateWakeWords(keyword.mWakeWords)
            callbackHandler.invoke(CallbackType.KEYWORD_AWAKE, keyword)
        }

        // Storing the device's SG_SET here is what keeps the whole-object sends in
        // setHighImageMode and sendWearDetectionConfig from overwriting other fields with stale
        // values.
        override fun onReadSGSet(set: BleSGSet) {
            MPLogger.debug(TAG, "底层回调 BleSGSet onReadSGSet: $set")
            BleSettingsProvider.settings.update(set)
            callbackHandler.invoke(CallbackType.SG_SET, set)
        }

        override fun onSGTestUpdate(test: BleSGTest) {
            MPLogger.debug(TAG, "底层回调 onSGTestUpdate: $test")
            callbackHandler.invoke(CallbackType.SG_TEST, test)
        }

        // Each audio packet is forwarded unchanged, with no logging and no buffering here.
        override fun onReceiveRecordPacket(value: BleRecordPacket) {
            super.onReceiveRecordPacket(value)
            callbackHandler.invoke(CallbackType.RECORD_PACKET, value)
        }

        override fun onRecordControlUpdate(value: BleRecordControl) {
            MPLogger.debug(TAG, "底层回调 onRecordControlUpdate: $value, mState=${value.mState}, mType=${value.mType}")
            callbackHandler.invoke(CallbackType.RECORD_CONTROL_UPDATE, value)
        }

        // Each file packet is forwarded unchanged as FILE_PACKET.
        override fun onReceiveFilePacket(value: BleReceiveFilePacket) {
            callbackHandler.invoke(CallbackType.FILE_PACKET, value)
        }

        override fun onWearWayUpdate(state: Int) {
            MPLogger.debug(TAG, "onWearWayUpdate: state=$state")
            callbackHandler.invoke(CallbackType.WEAR_WAY_UPDATE, state)
        }
    }

    /**
     * These are the tags passed to callbackHandler, and each one fixes the payload type. POWER,
     * DEVICE_OP_UPDATE and WEAR_WAY_UPDATE carry an Int. FIRMWARE_VERSION and IPC_VERSION carry a
     * String. DEVICE_CONNECTING, SESSION_STATE, IDENTITY_DELETE and IDENTITY_DELETE_BY_DEVICE
     * carry a Boolean. DEVICE_CONNECTED carries a BluetoothDevice, and IDENTITY_CREATE carries a
     * nullable BleDeviceInfo. Every other tag carries the matching library entity.
     */
    enum class CallbackType {
        POWER,
        FIRMWARE_VERSION,
        STORAGE_INFO,
        READ_IPC_STORES_INFO,
        IPC_STORES_INFO_UPDATE,
        DEVICE_CONNECTED,
        DEVICE_CONNECTING,
        SESSION_STATE,
        IPC_STATE,
        IPC_WIFI_INFO,
        IPC_EXCEPTION,
        SG_SET,
        KEYWORD_AWAKE,
        SG_TEST,
        RECORD_CONTROL,
        RECORD_CONTROL_UPDATE,
        FILE_PACKET,
        RECORD_PACKET,
        IDENTITY_CREATE,
        IDENTITY_DELETE,
        IDENTITY_DELETE_BY_DEVICE,
        DEVICE_OP_UPDATE,
        WEAR_WAY_UPDATE,
        IPC_VERSION,
        IPC_OTA_STATE
    }
}
