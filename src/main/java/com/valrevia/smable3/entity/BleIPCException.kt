/*
 * Holds an error report received from the device: decode() reads three one-byte values (type, code
 * and subcode) through readInt8, and the companion constants name the values those fields can
 * carry. toString prints all three in two-digit hex, so logs show the raw byte values.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleIPCException(
    var mType: Int = 0,
    var mCode: Int = 0,
    var mSubCode: Int = 0,
) : BleReadable() {

    /**
     * The base decode() runs before these reads. Their order fixes which byte lands in which
     * field, so swapping two reads would swap those fields.
     */
    override fun decode() {
        super.decode()
        mType = readInt8()
        mCode = readInt8()
        mSubCode = readInt8()
    }

    override fun toString() =
        "BleIPCException(mType=${String.format("0x%02X", mType)}," +
                " mCode=${String.format("0x%02X", mCode)}," +
                " mSubCode=${String.format("0x%02X", mSubCode)})"

    companion object {
        const val TYPE_PHOTO = 1
        const val TYPE_RECORD = 2
        const val TYPE_VISION = 3
        const val TYPE_EXPORT = 4
        const val TYPE_OTA = 5
        const val TYPE_UBOOT_OTA = 6
        const val TYPE_PREVIEW = 7
        const val TYPE_CLEAR_SD = 8
        const val TYPE_RECORD_AUDIO = 10
        const val TYPE_VOICE = 11

        /**
         * Each busy code uses the same number as the TYPE constant with the same suffix. For
         * example, CODE_BUSY_OTA and TYPE_OTA are both 5.
         */
        const val CODE_BUSY_PHOTO = 1
        const val CODE_BUSY_RECORD = 2
        const val CODE_BUSY_VISION = 3
        const val CODE_BUSY_EXPORT = 4
        const val CODE_BUSY_OTA = 5
        const val CODE_BUSY_UBOOT_OTA = 6
        const val CODE_BUSY_PREVIEW = 7
        const val CODE_BUSY_CLEAR_SD = 8
        const val CODE_MEMORY_LOW = 17  // 存储空间不足
        const val CODE_OPERATION_FAILED = 18   // 操作失败
        const val CODE_BATTERY_LOW = 19 // 电量过低
        const val CODE_TIMEOUT = 20   // 操作超时
        const val CODE_CHARGING_NOT_OPERATE = 21 // 充电中,不可进行操作
        const val CODE_RECORD_TIME_TOO_SHORT = 22 // 录制时间太短
        const val CODE_OTHER_ERROR = 32   // 其他错误

        const val ITEM_LENGTH = 8
    }
}
