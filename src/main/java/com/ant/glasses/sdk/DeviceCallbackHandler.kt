/*
 * Routes events from two device adapters, CodingSDKImpl and FactoryBDeviceAdapterTemplate, to
 * every registered DeviceListener. Each handler checks and converts the raw payload on the
 * caller's thread, then posts the listener calls to mainHandler, so listeners run on that
 * handler's looper. The caller owns and passes in the listener list, the handler and the manager.
 * A few events also call back into AntGlassesManager: power sync, recording the connected device,
 * time and time-zone setup, and OTA state. The FactoryB path handles only a subset of event types
 * and sends the session state itself when a device connects.
 */
package com.ant.glasses.sdk

import android.os.Handler
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.FilePacket
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.KeywordAwake
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 设备回调处理器
 * 职责：将 SDK 的回调分发给所有注册的监听器
 */
class DeviceCallbackHandler {

    companion object {
        private const val TAG = "Glasses_DeviceCallbackHandler_"
    }

    /**
     * 处理 CodingSDKImpl 的回调
     * 将回调转发到所有已注册的监听器
     */
    internal fun handleCodingCallback(
        type: CodingSDKImpl.CallbackType,
        data: Any?,
        listeners: CopyOnWriteArrayList<DeviceListener>,
        mainHandler: Handler,
        manager: AntGlassesManager
    ) {
        // Most branches follow one pattern: a safe cast with `as?`, a silent return on null or a
        // wrong type (nothing is posted), an optional conversion to an SDK model, then one posted
        // runnable. CopyOnWriteArrayList.forEach walks a snapshot, so a listener added or removed
        // during a dispatch does not change the loop already running.
        when (type) {
            CodingSDKImpl.CallbackType.POWER -> {
                // A null or non-Int payload drops the event completely, and the classic Bluetooth
                // power sync is skipped as well.
                val level = data as? Int ?: return
                mainHandler.post {
                    // The power sync runs in the same runnable after every listener has been
                    // called, so it stays on the main thread.
                    listeners.forEach { it.onPowerChanged(level) }
                    // 同步电量到系统经典蓝牙
                    manager.syncPowerToClassicBluetooth(level)
                }
            }
            CodingSDKImpl.CallbackType.FIRMWARE_VERSION -> {
                val version = data as? String ?: return
                mainHandler.post {
                    listeners.forEach { it.onFirmwareVersion(version) }
                }
            }
            CodingSDKImpl.CallbackType.DEVICE_CONNECTED -> {
                val device = data as? android.bluetooth.BluetoothDevice ?: return
                mainHandler.post {
                    // 通知所有监听器
                    listeners.forEach { it.onConnected(device) }
                    // Listeners get onConnected before the manager records the device and sends
                    // the time and time zone to it. A listener that queries the manager inside
                    // onConnected runs before setConnectedDevice.
                    manager.setConnectedDevice(device)
                    manager.setDeviceTime()
                    manager.setDeviceTimeZone()
                }
            }
            CodingSDKImpl.CallbackType.SESSION_STATE -> {
                val connected = data as? Boolean ?: return
                mainHandler.post {
                    listeners.forEach { it.onSessionStateChanged(connected) }
                    // Two separate passes: every listener gets onSessionStateChanged(false) before
                    // any listener gets onDisconnected. A true value sends only the session
                    // change.
                    if (!connected) {
                        listeners.forEach { it.onDisconnected() }
                    }
                }
            }
            CodingSDKImpl.CallbackType.DEVICE_CONNECTING -> {
                val connecting = data as? Boolean ?: return
                mainHandler.post {
                    listeners.forEach { it.onDeviceConnecting(connecting) }
                }
            }
            CodingSDKImpl.CallbackType.IPC_STATE -> {
                val rawState = data as? com.valrevia.smable3.entity.BleIPCState ?: return
                // The conversion runs before posting, so the log line can show the raw mState next
                // to the mapped enum name.
                val state = IPCState.fromRawState(rawState)
                MPLogger.info(TAG, "IPC 状态变化：mState=${rawState.mState}, state=${state.name}")
                mainHandler.post {
                    listeners.forEach { it.onIPCStateChanged(state) }
                }
            }
            CodingSDKImpl.CallbackType.IPC_WIFI_INFO -> {
                val rawInfo = data as? com.valrevia.smable3.entity.BleIPCWifiInfo ?: return
                val info = com.ant.glasses.sdk.model.IPCWifiInfo.fromRawInfo(rawInfo)
                MPLogger.info(TAG, "IPC WiFi 信息更新：mState=${rawInfo.mState}, state=${info.state.name}")
                mainHandler.post {
                    listeners.forEach { it.onIPCWifiInfoChanged(info) }
                }
            }
            CodingSDKImpl.CallbackType.IPC_EXCEPTION -> {
                val rawException = data as? com.valrevia.smable3.entity.BleIPCException ?: return
                MPLogger.debug(TAG, "IPC rawException异常：$rawException")

                // Only these two fields feed the mapping. Any other content of the raw exception
                // is not passed on.
                val mCode = rawException.mCode
                val mType = rawException.mType

                // 将 mCode 映射为 IPCException 错误码；mCode 为 19 时再按 mType 细分
                val exceptionCode = when (mCode) {
                    // mType is looked at only in this branch. For example, mCode CODE_BATTERY_LOW
                    // with mType TYPE_OTA gives ERROR_CODE_BATTERY_LOW_OTA, and a battery-low code
                    // with an unlisted mType falls to ERROR_CODE_UNKNOWN.
                    BleIPCException.CODE_BATTERY_LOW -> when (mType) {
                        BleIPCException.TYPE_PHOTO -> IPCException.ERROR_CODE_BATTERY_LOW_PHOTO
                        BleIPCException.TYPE_RECORD -> IPCException.ERROR_CODE_BATTERY_LOW_RECORD
                        BleIPCException.TYPE_EXPORT -> IPCException.ERROR_CODE_BATTERY_LOW_EXPORT
                        BleIPCException.TYPE_OTA -> IPCException.ERROR_CODE_BATTERY_LOW_OTA
                        BleIPCException.TYPE_CLEAR_SD -> IPCException.ERROR_CODE_BATTERY_LOW_CLEAR_SD
                        BleIPCException.TYPE_RECORD_AUDIO -> IPCException.ERROR_CODE_BATTERY_LOW_RECORD_AUDIO
                        else -> IPCException.ERROR_CODE_UNKNOWN
                    }
                    BleIPCException.CODE_MEMORY_LOW -> IPCException.ERROR_CODE_MEMORY_LOW
                    BleIPCException.CODE_OPERATION_FAILED -> IPCException.ERROR_CODE_OPERATION_FAILED
                    BleIPCException.CODE_OTHER_ERROR -> IPCException.ERROR_CODE_OTHER_ERROR
                    // Several raw codes merge into one SDK code: a busy-photo or busy-record code
                    // both become ERROR_CODE_BUSY_PHOTO_RECORD, and the six codes on the next arm
                    // all become ERROR_CODE_BUSY. Listeners cannot tell the merged codes apart by
                    // code.
                    BleIPCException.CODE_BUSY_PHOTO, BleIPCException.CODE_BUSY_RECORD -> IPCException.ERROR_CODE_BUSY_PHOTO_RECORD
                    BleIPCException.CODE_BUSY_VISION, BleIPCException.CODE_BUSY_EXPORT, BleIPCException.CODE_BUSY_OTA,
                    BleIPCException.CODE_BUSY_UBOOT_OTA, BleIPCException.CODE_BUSY_PREVIEW, BleIPCException.CODE_BUSY_CLEAR_SD -> IPCException.ERROR_CODE_BUSY
                    BleIPCException.CODE_TIMEOUT -> IPCException.ERROR_CODE_TIMEOUT
                    BleIPCException.CODE_CHARGING_NOT_OPERATE -> IPCException.ERROR_CODE_CHARGING_NOT_OPERATE
                    BleIPCException.CODE_RECORD_TIME_TOO_SHORT -> IPCException.ERROR_CODE_RECORD_TIME_TOO_SHORT
                    else -> IPCException.ERROR_CODE_UNKNOWN
                }

                // The message is always empty, and the raw mType is passed through unchanged
                // whatever code was chosen, so listeners still get the operation type for every
                // code.
                val exception = IPCException.fromRawException(exceptionCode, "", mType)
                MPLogger.debug(TAG, "IPC 异常：$exception, data.code : ${rawException.mCode}, BleIPCException.CODE_BATTERY_LOW : 19")

                mainHandler.post {
                    listeners.forEach { it.onIPCExceptionChanged(exception) }
                }
            }
            CodingSDKImpl.CallbackType.SG_SET -> {
                // There is no type check here: any payload, including null, reaches onSGSetChanged
                // as it is.
                val setValue = data
                mainHandler.post {
                    listeners.forEach { it.onSGSetChanged(setValue) }
                }
            }
            CodingSDKImpl.CallbackType.KEYWORD_AWAKE -> {
                val raw = data as? com.valrevia.smable3.entity.BleSGKeywordAwake ?: return
                // The raw mWakeWords value becomes the only element of the list, so the list
                // always has size one.
                val awake = KeywordAwake(listOf(raw.mWakeWords))
                mainHandler.post {
                    listeners.forEach { it.onKeywordAwakeChanged(awake) }
                }
            }
            CodingSDKImpl.CallbackType.SG_TEST -> {
                // Like SG_SET, the payload is not checked. With no listeners a warning is logged,
                // but the runnable is still posted and does nothing.
                val testValue = data
                val listenerCount = listeners.size
                MPLogger.debug(TAG, "收到 SG_TEST 回调，data: $testValue, listeners 数量：$listenerCount")
                if (listeners.isEmpty()) {
                    MPLogger.warn(TAG, "警告：没有监听器注册，无法回调 onSGTestUpdate")
                }
                mainHandler.post {
                    listeners.forEach { listener ->
                        MPLogger.debug(TAG, "触发 onSGTestUpdate: $listener")
                        listener.onSGTestUpdate(testValue)
                    }
                }
            }
            CodingSDKImpl.CallbackType.RECORD_CONTROL -> {
                // RECORD_CONTROL and RECORD_CONTROL_UPDATE both call onRecordControlChanged with
                // the same raw object, so a listener cannot tell which event it came from. The two
                // differ only in log level.
                val rawControl = data as? com.valrevia.smable3.entity.BleRecordControl ?: return
                MPLogger.debug(TAG, "RECORD_CONTROL 回调: mState=${rawControl.mState}, mType=${rawControl.mType}")
                mainHandler.post {
                    listeners.forEach { it.onRecordControlChanged(rawControl) }
                }
            }
            CodingSDKImpl.CallbackType.RECORD_CONTROL_UPDATE -> {
                val rawControl = data as? com.valrevia.smable3.entity.BleRecordControl ?: return
                MPLogger.info(TAG, "RECORD_CONTROL_UPDATE 回调: mState=${rawControl.mState}, mType=${rawControl.mType}, listeners数量=${listeners.size}")
                mainHandler.post {
                    MPLogger.info(TAG, "准备触发 onRecordControlChanged")
                    listeners.forEach { listener ->
                        MPLogger.info(TAG, "触发 listener: ${listener.javaClass.simpleName}")
                        listener.onRecordControlChanged(rawControl)
                    }
                }
            }
            CodingSDKImpl.CallbackType.RECORD_PACKET -> {
                // RECORD_PACKET 回调的数据类型是 BleRecordPacket
                val rawPacket = data as? com.valrevia.smable3.entity.BleRecordPacket
                val listenerCount = listeners.size
                MPLogger.debug(TAG, "收到 RECORD_PACKET 回调，rawPacket: $rawPacket, listeners 数量：$listenerCount")
                if (rawPacket == null) {
                    MPLogger.error(TAG, "RECORD_PACKET 数据类型错误，期望 BleRecordPacket，实际：${data?.javaClass?.name}")
                    return
                }
                // 将 BleRecordPacket 转换为 RecordPacket
                // BleRecordPacket 包含字段：mPacket (字节数组), mStatus (状态码)
                val recordPacket = com.ant.glasses.sdk.model.RecordPacket(
                    rawPacket.mPacket ?: ByteArray(0),
                    System.currentTimeMillis(),
                    rawPacket.mStatus,
                    rawPacket.mPacket
                )
                // In the packet built above, the data field falls back to an empty array when
                // mPacket is null, while the fourth argument keeps the raw, possibly null, array.
                // The timestamp is the time this handler ran, not a device time.
                MPLogger.debug(TAG, "转换后的 recordPacket: ${recordPacket.data.size} bytes, mStatus: ${recordPacket.mStatus}")
                mainHandler.post {
                    listeners.forEach { listener -> listener.onReceiveRecordPacket(recordPacket) }
                }
            }
            CodingSDKImpl.CallbackType.FILE_PACKET -> {
                // FilePacket is already an SDK model, so no conversion is needed.
                val packet = data as? FilePacket ?: return
                mainHandler.post {
                    listeners.forEach { it.onReceiveFilePacket(packet) }
                }
            }
            CodingSDKImpl.CallbackType.IDENTITY_CREATE -> {
                mainHandler.post {
                    // The success flag is always true. The payload is cast to BleDeviceInfo, or
                    // passed as null, inside the posted runnable rather than before it.
                    listeners.forEach { it.onIdentityCreate(true, data as BleDeviceInfo?) }
                }
            }
            CodingSDKImpl.CallbackType.IDENTITY_DELETE -> {
                // A non-Boolean payload drops the event, so listeners never receive a delete
                // result for it.
                val success = data as? Boolean ?: return
                mainHandler.post {
                    listeners.forEach { it.onIdentityDelete(success) }
                }
            }
            CodingSDKImpl.CallbackType.IDENTITY_DELETE_BY_DEVICE -> {
                val success = data as? Boolean ?: return
                mainHandler.post {
                    listeners.forEach { it.onIdentityDeleteByDevice(success) }
                }
            }
            CodingSDKImpl.CallbackType.READ_IPC_STORES_INFO -> {
                // 处理 IPC 存储空间信息读取回调，转换为 IPCStoresInfo 后回调到 DeviceListener
                val rawInfo = data as? com.valrevia.smable3.entity.BleIPCStoresInfo ?: return
                // Both READ_IPC_STORES_INFO here and IPC_STORES_INFO_UPDATE below use the same
                // conversion. Only the listener method differs: a read result versus a
                // notification.
                val info = com.ant.glasses.sdk.model.IPCStoresInfo.fromRawInfo(rawInfo)
                MPLogger.debug(TAG, "转换后的 info: $info")
                mainHandler.post {
                    listeners.forEach { listener ->
                        MPLogger.debug(TAG, "触发 listener: $listener")
                        listener.onReadIPCStoresInfo(info)
                    }
                }
            }
            CodingSDKImpl.CallbackType.STORAGE_INFO -> {
                // This is a third user of the same IPCStoresInfo conversion as the read and update
                // branches, delivered through onStorageInfoChanged instead.
                val info = com.ant.glasses.sdk.model.IPCStoresInfo.fromRawInfo(data as? com.valrevia.smable3.entity.BleIPCStoresInfo ?: return)
                mainHandler.post { listeners.forEach { it.onStorageInfoChanged(info) } }
            }
            CodingSDKImpl.CallbackType.IPC_STORES_INFO_UPDATE -> {
                // 处理 IPC 存储空间信息通知回调，转换后回调 onIPCStoresInfoUpdate()
                val rawInfo = data as? com.valrevia.smable3.entity.BleIPCStoresInfo ?: return
                MPLogger.debug(TAG, "收到 IPC_STORES_INFO_UPDATE 回调，rawInfo: $rawInfo")
                val info = com.ant.glasses.sdk.model.IPCStoresInfo.fromRawInfo(rawInfo)
                MPLogger.debug(TAG, "转换后的 info: $info")
                mainHandler.post {
                    MPLogger.debug(TAG, "准备触发 onIPCStoresInfoUpdate，listeners 数量：${listeners.size}")
                    listeners.forEach { listener ->
                        listener.onIPCStoresInfoUpdate(info)
                    }
                }
            }
            CodingSDKImpl.CallbackType.DEVICE_OP_UPDATE -> {
                // 处理设备操作通知回调
                val state = data as? Int ?: return
                // The raw Int state is passed on as it is, with no mapping.
                MPLogger.debug(TAG, "收到 DEVICE_OP_UPDATE 回调，state: $state")
                mainHandler.post {
                    listeners.forEach { it.onDeviceOpUpdate(state) }
                }
            }
            CodingSDKImpl.CallbackType.WEAR_WAY_UPDATE -> {
                // 处理佩戴方式状态回调
                val state = data as? Int ?: return
                // The log text says WEAR_WAY_STATE while the branch handles WEAR_WAY_UPDATE. The
                // state Int is forwarded as it is.
                MPLogger.debug(TAG, "收到 WEAR_WAY_STATE 回调，state: $state")
                mainHandler.post {
                    listeners.forEach { it.onWearWayUpdate(state) }
                }
            }
            CodingSDKImpl.CallbackType.IPC_VERSION -> {
                // 处理 IPC 版本读取回调
                val version = data as? String ?: return
                MPLogger.debug(TAG, "收到 IPC_VERSION 回调，version: $version")
                mainHandler.post {
                    listeners.forEach { it.onReadIPCVersion(version) }
                }
            }
            CodingSDKImpl.CallbackType.IPC_OTA_STATE -> {
                // 处理 OTA 状态更新回调
                val otaState = data as? com.valrevia.smable3.entity.BleIPCOTAState ?: return
                val state = otaState.mState
                val progress = otaState.mProgress
                MPLogger.info(TAG, "收到 IPC_OTA_STATE 回调，state: $otaState, mState=$state, mProgress=$progress")
                // 触发回调
                mainHandler.post {
                    listeners.forEach { it.onIPCOTAStateUpdate(otaState) }
                }
                // This call runs right away on the caller's thread, while the listener calls wait
                // in the handler queue. Handler.post always enqueues, so the manager sees the OTA
                // state before any listener does, even when the caller is already on the main
                // thread.
                manager.handleIPCOTAStateUpdate(otaState)
            }
            else -> {
                // Unlisted Coding callback types are logged and dropped.
                MPLogger.debug(TAG, "未处理的回调类型：$type")
            }
        }
    }

    /**
     * 处理 FactoryB 适配器的回调
     * 将回调转发到所有已注册的监听器
     */
    internal fun handleFactoryBCallback(
        type: FactoryBDeviceAdapterTemplate.CallbackType,
        data: Any?,
        listeners: CopyOnWriteArrayList<DeviceListener>,
        mainHandler: Handler,
        manager: AntGlassesManager
    ) {
        // Only power, firmware version, connect, session, connecting and identity-create are
        // routed here. Every other FactoryB type falls into the empty else branch and is dropped
        // without a log.
        when (type) {
            FactoryBDeviceAdapterTemplate.CallbackType.POWER -> {
                val level = data as? Int ?: return
                mainHandler.post {
                    listeners.forEach { it.onPowerChanged(level) }
                    // 同步电量到系统经典蓝牙
                    manager.syncPowerToClassicBluetooth(level)
                }
            }
            FactoryBDeviceAdapterTemplate.CallbackType.FIRMWARE_VERSION -> {
                val version = data as? String ?: return
                mainHandler.post {
                    listeners.forEach { it.onFirmwareVersion(version) }
                }
            }
            FactoryBDeviceAdapterTemplate.CallbackType.DEVICE_CONNECTED -> {
                val device = data as? android.bluetooth.BluetoothDevice ?: return
                mainHandler.post {
                    // 通知所有监听器
                    listeners.forEach {
                        // The two calls alternate per listener: each one gets onConnected and then
                        // onSessionStateChanged(true) before the next listener is called. On the
                        // Coding path the session state comes only from a separate SESSION_STATE
                        // event.
                        it.onConnected(device)
                        // 对于 Factory B SDK，直接在这里通知 session 状态
                        it.onSessionStateChanged(true)
                    }
                    // Same order as the Coding path: the manager records the device and pushes the
                    // time and time zone only after all listeners have been called.
                    manager.setConnectedDevice(device)
                    manager.setDeviceTime()
                    manager.setDeviceTimeZone()
                }
            }
            FactoryBDeviceAdapterTemplate.CallbackType.SESSION_STATE -> {
                val connected = data as? Boolean ?: return
                mainHandler.post {
                    // A false value again triggers a second full pass with onDisconnected after
                    // all the session-change calls.
                    listeners.forEach { it.onSessionStateChanged(connected) }
                    if (!connected) {
                        listeners.forEach { it.onDisconnected() }
                    }
                }
            }
            FactoryBDeviceAdapterTemplate.CallbackType.DEVICE_CONNECTING -> {
                val connecting = data as? Boolean ?: return
                mainHandler.post {
                    listeners.forEach { it.onDeviceConnecting(connecting) }
                }
            }
            FactoryBDeviceAdapterTemplate.CallbackType.IDENTITY_CREATE -> {
                mainHandler.post {
                    // As on the Coding path, the success flag is always true and the payload is
                    // cast to BleDeviceInfo, or null, inside the runnable.
                    listeners.forEach { it.onIdentityCreate(true, data as BleDeviceInfo?) }
                }
            }
            else -> {
                // 其他 FactoryB 回调类型暂时不处理
            }
        }
    }
}
