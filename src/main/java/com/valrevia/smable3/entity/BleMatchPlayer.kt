package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * A player sent to the watch for a match: shirt number and a 27-byte name, 28 bytes.
 */
data class BleMatchPlayer(var mNumber: Int = 0, var mName: String = "") : BleWritable() {

    override val mLengthToWrite: Int
        get() = 28

    override fun encode() {
        super.encode()
        writeInt8(mNumber)
        writeStringWithFix(mName, 27)
    }
}
