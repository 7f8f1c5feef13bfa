/*
 * Provides an IDeviceSDK skeleton for a vendor-B device, constructed with a context and a callback
 * taking a CallbackType and an untyped payload. As written it identifies itself as SUN_BRAND,
 * reports itself unavailable and unbound, and keeps the interface's isFeatureSupported default, so
 * every DeviceFeature reads as unsupported. Passing an instance to
 * DeviceSDKManager.registerSDK(sdk) files it under SUN_BRAND.
 */
package com.ant.glasses.sdk

import android.content.Context
import com.ant.glasses.sdk.enums.DeviceType
import com.ant.glasses.sdk.model.ScanDevice
import com.ant.glasses.sdk.model.SyncLocationInfo

/**
 * 厂商 B 设备适配模板类
 */
class FactoryBDeviceAdapterTemplate(
    private val context: Context,
    private val callbackHandler: (CallbackType, Any?) -> Unit
) : IDeviceSDK {

    /**
     * 厂商 B 特有的设备回调类型
     */
    enum class CallbackType {
        /**
         * Tags for the first parameter of callbackHandler; its second parameter is typed Any?, so
         * a handler has to cast the payload according to the tag.
         */
        POWER,
        FIRMWARE_VERSION,
        DEVICE_CONNECTED,
        DEVICE_CONNECTING,
        SESSION_STATE,
        IDENTITY_CREATE,

        // 可以根据厂商实际回调添加更多枚举值
    }

    /**
     * Returns this same adapter rather than a new SDK object.
     */
    override fun connectToDevice(device: ScanDevice): IDeviceSDK {
        return this
    }

    override fun readIPCVersion() {
    }

    /**
     * DeviceSDKManager.registerSDK(sdk) uses this value as the registry key; returning UNKNOWN
     * would make that registration a no-op.
     */
    override fun getSupportedDeviceType(): DeviceType {
        // 根据实际厂商修改设备类型
        return DeviceType.SUN_BRAND
    }

    /**
     * Constant false; nothing in this class tracks connection state.
     */
    override fun isAvailable(): Boolean {
        return false
    }

    override fun isBound(): Boolean {
        return false
    }

    override fun openIPC(mode: Int, purpose: Int) {
        throw NotImplementedError("请根据厂商 B 的实际接口实现此方法")
    }

    override fun closeIPC() {
        TODO("Not yet implemented")
    }

    override fun takePhoto() {
        throw NotImplementedError("请根据厂商 B 的实际接口实现此方法")

    }

    override fun startRecording() {
        throw NotImplementedError("请根据厂商 B 的实际接口实现此方法")
    }

    override fun stopRecording() {
        throw NotImplementedError("请根据厂商 B 的实际接口实现此方法")
    }

    override fun getFirmwareVersion() {
    }

    override fun getDevicePower() {
        TODO("Not yet implemented")
    }

    override fun getStorageInfo() {
        TODO("Not yet implemented")
    }

    override fun upgradeFirmware(filePath: String) {
        throw NotImplementedError("请根据厂商 B 的实际接口实现此方法")
    }

    override fun disconnect() {
    }

    override fun unBind() {
        TODO("Not yet implemented")
    }

    override fun readSGSet() {
        TODO("Not yet implemented")
    }

    override fun setLanguage(languageCode: Int) {
    }

    /**
     * Overrides the interface's empty default with another empty body, so calls have no effect.
     */
    override fun enterGuideMode() {
        // 根据厂商能力决定是否支持
    }

    override fun sendAICommand(command: Int) {
        // 根据厂商能力决定是否支持
    }

    override fun syncLocationToDevice(locationInfo: SyncLocationInfo) {
        TODO("Not yet implemented")
    }

    override fun isDeviceConnecting(): Boolean {
        TODO("Not yet implemented")
    }

    override fun restoreFactory(isAll: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setAudioDuration(mDuration: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Arguments match the interface's click, doubleClick and mClickTriple by position, despite the
     * different parameter names here.
     */
    override fun setKeyFunction(type: Int, singleClick: Int, doubleClick: Int) {
        // 根据厂商能力决定是否支持
    }

    override fun sendWearDetectionConfig(isCheck: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setOngoingDialogue(enable: Boolean) {
        // 根据厂商能力决定是否支持
    }

    override fun setDeviceTime() {
        // 根据厂商能力决定是否支持
    }

    override fun setDeviceTimeZone() {
        // 根据厂商能力决定是否支持
    }

    override fun initSDK(context: Context) {
    }
}
