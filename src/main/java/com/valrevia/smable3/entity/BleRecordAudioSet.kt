/*
 * Carries a recording duration as a 16-bit little-endian field; decode and encode use the same
 * width and byte order, so the value round-trips.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleRecordAudioSet(
    var mDuration: Int = 0,

    ) : BleWritable() {
    override fun decode() {
        super.decode()
        mDuration = readInt16(ByteOrder.LITTLE_ENDIAN)
    }

    override fun encode() {
        super.encode()
        writeInt16(mDuration, ByteOrder.LITTLE_ENDIAN)
    }
    override val mLengthToWrite: Int get() {
        return ITEM_LENGTH
    }
    companion object {
        const val ITEM_LENGTH = 8 }
}
