/*
 * Decodes an OTA status report as three unsigned bytes in order: state (one of the STATE_OTA_*
 * codes), progress and result code.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleIPCOTAState(
    var mState: Int = 0,
    var mProgress: Int = 0,
    var mCode: Int = 0
) : BleReadable() {

    companion object {
        const val ITEM_LENGTH = 8
        const val STATE_OTA_START = 1
        const val STATE_OTA_PROGRESS = 2
        const val STATE_OTA_DONE = 3
        const val STATE_OTA_FAILED = 4
    }

    override fun decode() {
        super.decode()
        mState = readUInt8().toInt()
        mProgress = readUInt8().toInt()
        mCode = readUInt8().toInt()
    }

    override fun toString(): String {
        // State and code print as two-digit hex, so 4 becomes 0x04, while progress stays decimal.
        return "BleIPCOTAState(mState=${String.format("0x%02X", mState)}, mProgress=$mProgress, mCode=${String.format("0x%02X", mCode)})"
    }
}
