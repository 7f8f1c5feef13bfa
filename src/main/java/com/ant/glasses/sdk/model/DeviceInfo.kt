/*
 * Holds one device's stored profile as an immutable data class. The SerializedName annotations
 * give Gson its snake_case JSON keys, so renaming a property keeps the stored key unchanged. Every
 * field has a default, so a DeviceInfo can be built with no arguments.
 */
package com.ant.glasses.sdk.model

import com.google.gson.annotations.SerializedName
import com.valrevia.smable3.entity.BleDeviceInfo

/**
 * 设备基本信息
 */
data class DeviceInfo(
    // 设备唯一标识
    @SerializedName("mac_address")
    val macAddress: String = "",

    // 设备名称
    @SerializedName("device_name")
    val deviceName: String = "",

    // 用户自定义昵称
    @SerializedName("user_nickname")
    val userNickname: String = "",

    // 设备型号
    @SerializedName("device_type")
    val deviceType: String = "",

    // 当前固件版本
    @SerializedName("firmware_version")
    val firmwareVersion: String = "",

    // 最后连接时间戳
    @SerializedName("last_connected_time")
    val lastConnectedTime: Long = 0L,

    // 绑定状态
    @SerializedName("is_bonded")
    val isBonded: Boolean = false,

    // 语言代码
    @SerializedName("language_code")
    val languageCode: Int = 0,

    // 是否启用多轮聊天
    @SerializedName("ongoing_dialogue_enabled")
    val ongoingDialogueEnabled: Boolean = false,

    // 是否高画质模式
    @SerializedName("high_image_mode_enabled")
    val highImageModeEnabled: Boolean = false,

    // 是否开启唤醒词
    @SerializedName("wake_word_enabled")
    val wakeWordEnabled: Boolean = true,

    @SerializedName("key_function_single_click")
    val keyFunctionSingleClick: Int = 1,

    @SerializedName("key_function_double_click")
    val keyFunctionDoubleClick: Int = 2,
) {
    companion object {
        fun fromBleDeviceInfo(bleDeviceInfo: BleDeviceInfo?): DeviceInfo {
            // A null input yields all defaults: empty strings, a timestamp of 0, wake word
            // enabled, single click 1 and double click 2.
            if (bleDeviceInfo == null) {
                return DeviceInfo()
            }
            return DeviceInfo(

            )
        }
    }
}
