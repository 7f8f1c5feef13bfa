/*
 * Packs two states, a time and a distance into a fixed 14-byte record for writing.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPDistance(
    var mMeState: Int = 0,
    var mCPState: Int = 0,
    var mTime: Long = 0,
    var mDistance: Int = 0

) : BleWritable() {

    override val mLengthToWrite: Int get() {
        // This is 1+1+8+4, the bytes of the four fields that encode writes.
        return 14
    }

    override fun encode() {
        super.encode()
        writeInt8(mMeState)
        writeInt8(mCPState)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mDistance, ByteOrder.LITTLE_ENDIAN)
    }

    companion object
}
