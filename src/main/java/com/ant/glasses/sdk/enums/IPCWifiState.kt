package com.ant.glasses.sdk.enums

/**
 * IPC Wi-Fi 状态枚举
 */
enum class IPCWifiState(val value: Int) {
    /** 关闭 */
    STATE_IPC_CLOSE(0x00),

    /** 开启WIFI */
    STATE_IPC_WIFI_OPEN(0x01),

    /** 开启WIFI成功 */
    STATE_IPC_WIFI_OPEN_SUCCESSFULLY(0x04),

    /** 开启WIFI失败 */
    STATE_IPC_WIFI_OPEN_FAILED(0x03),

    /** 关闭WIFI */
    STATE_IPC_WIFI_CLOSE(0x05),

    /** 录制开始 */
    STATE_IPC_WIFI_RECORD_START(0x13);

    companion object {
        /**
         * 从原始状态值转换
         * @param value 原始状态值
         * @return 对应的 IPCWifiState
         */
        fun fromValue(value: Int): IPCWifiState {
            // Entries are not declared in value order, so lookup scans them all. An unmatched
            // value such as 0x02 falls back to STATE_IPC_CLOSE (0x00).
            return entries.find { it.value == value } ?: STATE_IPC_CLOSE
        }
    }
}
