/*
 * Carries an IPC open or close state in both directions: encode writes state, open mode and
 * purpose as three signed bytes, and decode reads them back in the same order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleIPCState(
    var mState: Int = 0,
    var mOpenMode: Int = 0,
    var mOpenPurposes: Int = 0
) : BleWritable() {

    companion object {
        const val ITEM_LENGTH = 8
        const val STATE_IPC_CLOSE = 0
        const val STATE_IPC_OPEN = 1
        const val STATE_IPC_EXPORT_DONE = 4
        const val STATE_IPC_EXPORT_HEARTBEATS = 0x10 // 0x10: Export heartbeats
        const val STATE_IPC_OTA_HEARTBEATS = 0x11 // 0x11: OTA heartbeats

        const val OPEN_MODE_AP = 0
        const val OPEN_MODE_P2P = 1
        const val OPEN_MODE_STA = 2

        const val OPEN_PURPOSES_EXPORT = 1
        const val OPEN_PURPOSES_OTA = 2
        const val OPEN_PURPOSES_PREVIEW_LAND = 3
        const val OPEN_PURPOSES_PREVIEW_PORT = 4
        const val OPEN_PURPOSES_ALIPAY = 5
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun decode() {
        super.decode()
        // These are read as signed bytes, so any byte above 0x7F comes back negative; all the
        // listed constants fit in the range 0 to 0x11.
        mState = readInt8().toInt()
        mOpenMode = readInt8().toInt()
        mOpenPurposes = readInt8().toInt()
    }

    /**
     * The field order must match decode, so that a value written by encode reads back into the
     * same fields.
     */
    override fun encode() {
        super.encode()
        writeInt8(mState)
        writeInt8(mOpenMode)
        writeInt8(mOpenPurposes)
    }

    override fun toString(): String {
        return "BleIPCState(mState=${String.format("0x%02X", mState)}, mOpenMode=$mOpenMode, mOpenPurposes=$mOpenPurposes)"
    }
}
