/*
 * Holds one stream-transfer progress record: status and error code as single bytes, then total and
 * completed counts as 4-byte little-endian ints, 10 bytes in all. Decode reads the fields back in
 * the order encode writes them.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * Progress of a stream transfer: status (0 going on), error code, total and completed bytes.
 */
data class BleStreamProgress(var mStatus: Int = 0, var mErrorCode: Int = 0, var mTotal: Int = 0, var mCompleted: Int = 0) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 10

    override fun encode() {
        super.encode()
        writeInt8(mStatus)
        writeInt8(mErrorCode)
        writeInt32(mTotal, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mCompleted, ByteOrder.LITTLE_ENDIAN)
    }

    override fun decode() {
        super.decode()
        mStatus = readUInt8()
        mErrorCode = readUInt8()
        // The counts are read signed, so values above Int.MAX_VALUE come back negative.
        mTotal = readInt32(ByteOrder.LITTLE_ENDIAN)
        mCompleted = readInt32(ByteOrder.LITTLE_ENDIAN)
    }
}
