/*
 * Lists the optional capabilities a device adapter can report; IDeviceSDK.isFeatureSupported takes
 * one of these values and by default returns false, so an adapter must override it to advertise
 * any of them.
 */
package com.ant.glasses.sdk

enum class DeviceFeature {
    /**
     * 设备支持设置高清模式
     */
    HIGH_IMAGE_MODE,
    
    /**
     * 设备支持设置唤醒词
     */
    WAKE_WORD_SETTING,
    
    /**
     * 设备支持进入新手引导模式
     */
    GUIDE_MODE,
    
    /**
     * 设备支持设置按键功能
     */
    KEY_FUNCTION_CUSTOMIZATION,
    
    /**
     * 设备支持录音控制
     */
    RECORD_CONTROL,
    
    /**
     * 设备支持IPC操作
     */
    IPC_FEATURE,
    
    /**
     * 设备支持固件升级
     */
    FIRMWARE_UPGRADE,
    
    /**
     * 设备支持持续对话设置
     */
    ONGOING_DIALOGUE,
    
    /**
     * 设备支持AICommand指令
     */
    AI_COMMAND,
    
    /**
     * 设备支持时间设置
     */
    DEVICE_TIME_SETTING,
    
    /**
     * 设备支持多语言设置
     */
    MULTI_LANGUAGE_SUPPORT,
}
