/*
 * Keeps a registry of SDK factories keyed by device type plus at most one loaded SDK with its
 * type. Callers register factories or ready instances, then loadSDKByType builds the SDK on first
 * request and caches it as current, while getSDKByType only consults that cache. The registry and
 * the current pair change only inside synchronized methods; currentSDK is volatile so
 * getCurrentSDK can read it without the lock.
 */
package com.ant.glasses.sdk

import android.content.Context
import com.ant.glasses.sdk.enums.DeviceType

/**
 * 设备SDK管理器
 * 负责管理不同设备类型的SDK实例，支持懒加载
 */
class DeviceSDKManager {

    /**
     * 当前加载的SDK
     */
    @Volatile
    private var currentSDK: IDeviceSDK? = null

    /**
     * SDK注册表：设备类型 -> SDK工厂函数
     */
    private val sdkRegistry = mutableMapOf<DeviceType, (Context, Any?) -> IDeviceSDK>()

    /**
     * 当前加载的设备类型
     */
    @Volatile
    private var currentDeviceType: DeviceType = DeviceType.UNKNOWN

    /**
     * 注册SDK工厂函数
     * @param deviceType 设备类型
     * @param sdkFactory SDK工厂函数
     */
    @Synchronized
    fun registerSDK(deviceType: DeviceType, sdkFactory: (Context, Any?) -> IDeviceSDK) {
        // UNKNOWN is never stored, so isDeviceTypeSupported(UNKNOWN) is always false; registering
        // a type again replaces its factory but leaves an already loaded SDK current.
        if (deviceType != DeviceType.UNKNOWN) {
            sdkRegistry[deviceType] = sdkFactory
        }
    }

    /**
     * 根据设备类型获取SDK实例
     * @param deviceType 设备类型
     * @return 已加载的同类型SDK实例，否则返回null
     */
    @Synchronized
    fun getSDKByType(deviceType: DeviceType): IDeviceSDK? {
        if (deviceType == DeviceType.UNKNOWN) {
            return null
        }

        // 如果已经加载了相同类型的SDK，直接返回
        if (currentSDK != null && currentDeviceType == deviceType) {
            // Never creates an instance: with no SDK loaded, or another type current, the result
            // is null even if a factory is registered.
            return currentSDK
        }

        return null
    }

    /**
     * 设置当前SDK
     * @param sdk SDK实例
     * @param deviceType 设备类型
     */
    @Synchronized
    fun setCurrentSDK(sdk: IDeviceSDK, deviceType: DeviceType) {
        // Both fields are written under one lock so synchronized readers never see an SDK tagged
        // with another SDK's type.
        currentSDK = sdk
        currentDeviceType = deviceType
    }

    /**
     * 注册SDK实例（适用于已实例化的SDK）
     * @param sdk SDK实例
     */
    @Synchronized
    fun registerSDK(sdk: IDeviceSDK) {
        val deviceType = sdk.getSupportedDeviceType()
        if (deviceType != DeviceType.UNKNOWN) {
            // The wrapping factory ignores context and handler and yields this same instance on
            // every load.
            sdkRegistry[deviceType] = { _, _ -> sdk }
        }
    }

    /**
     * 根据设备类型加载对应的SDK
     * @param deviceType 设备类型
     * @param context 应用上下文
     * @param callbackHandler 回调处理器
     * @return SDK实例，如果设备类型不支持则返回null
     */
    @Synchronized
    fun loadSDKByType(deviceType: DeviceType, context: Context, callbackHandler: Any? = null): IDeviceSDK? {
        if (deviceType == DeviceType.UNKNOWN) {
            return null
        }

        // 如果已经加载了相同类型的SDK，直接返回
        if (currentSDK != null && currentDeviceType == deviceType) {
            // For example, loading SUN_BRAND twice runs its factory once; the second call returns
            // the cached instance.
            return currentSDK
        }

        val sdkFactory = sdkRegistry[deviceType]
        if (sdkFactory != null) {
            // The factory runs while the lock is held; if it throws, the current SDK and type stay
            // as they were.
            val sdk = sdkFactory(context, callbackHandler)
            // Monitors are reentrant, so this nested synchronized call does not block; any SDK of
            // another type is replaced as current.
            setCurrentSDK(sdk, deviceType)
            return sdk
        }

        return null
    }

    /**
     * 获取当前加载的SDK
     * @return 当前SDK实例
     */
    fun getCurrentSDK(): IDeviceSDK? {
        return currentSDK
    }

    /**
     * 清空当前SDK
     */
    @Synchronized
    fun clearCurrentSDK() {
        currentSDK = null
        currentDeviceType = DeviceType.UNKNOWN
    }

    /**
     * 检查是否已注册指定设备类型的SDK
     * @param deviceType 设备类型
     * @return 是否已注册
     */
    @Synchronized
    fun isDeviceTypeSupported(deviceType: DeviceType): Boolean {
        return sdkRegistry.containsKey(deviceType)
    }

    /**
     * 获取所有已注册的设备类型
     * @return 设备类型列表
     */
    @Synchronized
    fun getRegisteredDeviceTypes(): List<DeviceType> {
        // Returns a new list in first-registration order, so later registrations do not alter a
        // list already handed out.
        return sdkRegistry.keys.toList()
    }

}
