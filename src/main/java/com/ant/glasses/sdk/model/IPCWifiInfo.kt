package com.ant.glasses.sdk.model

import com.ant.glasses.sdk.enums.IPCWifiState
import com.valrevia.smable3.entity.BleIPCWifiInfo

/**
 * IPC WiFi 信息
 *
 * @property state WiFi 状态
 * @property wifiName WiFi 名称
 * @property wifiPassword WiFi 密码
 */
data class IPCWifiInfo(
    val state: IPCWifiState,
    val wifiName: String,
    val wifiPassword: String? = null
) {
    companion object {
        /**
         * State is mapped through IPCWifiState.fromValue. The name and password are passed on as
         * read from the raw info.
         */
        fun fromRawInfo(rawInfo: BleIPCWifiInfo): IPCWifiInfo {
            return IPCWifiInfo(
                state = IPCWifiState.fromValue(rawInfo.mState),
                wifiName = rawInfo.mWifiName,
                wifiPassword = rawInfo.mWifiPassword
            )
        }
    }
}
