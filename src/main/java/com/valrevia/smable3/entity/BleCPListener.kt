/*
 * Holds a listener record (a status flag, two 64-bit times and a record number) and turns it into
 * bytes and back through the BleWritable read and write helpers. Decode and encode walk the fields
 * in the same order, with both times little-endian, so a change to one needs the same change in
 * the other.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleCPListener(
    var mStatus: Int = STATUS_NORMAL,
    var mLastSendRecordTimes: Long = 0,
    var mLastReceivedRecordTimes: Long = 0,
    var mLastRecordNum: Int = 0,
) : BleWritable() {

    companion object {
        const val STATUS_NORMAL = 0
        const val STATUS_OPEN = 1
        const val STATUS_CLOSE = 2
        const val ITEM_LENGTH = 32
    }

    override fun decode() {
        super.decode()
        mStatus = readInt8().toInt()
        mLastSendRecordTimes = readInt64(ByteOrder.LITTLE_ENDIAN)
        mLastReceivedRecordTimes = readInt64(ByteOrder.LITTLE_ENDIAN)
        mLastRecordNum = readInt8().toInt()
    }

    override fun encode() {
        super.encode()
        writeInt8(mStatus)
        writeLong(mLastSendRecordTimes, ByteOrder.LITTLE_ENDIAN)
        writeLong(mLastReceivedRecordTimes, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mLastRecordNum)
    }

    /**
     * The length to write is the constant ITEM_LENGTH, not a sum of the fields.
     */
    override val mLengthToWrite get() = ITEM_LENGTH
}
