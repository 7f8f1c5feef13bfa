/*
 * Converts one golf hole's score between fields and a 12-byte record, with encode writing the same
 * sequence that decode reads.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

class BleWatchScoreSegment : BleWritable() {

    var mHoleId: Int = 0
    var mPar: Int = 0
    var mHandicap: Int = 0
    var mStrokeCount: Int = 0
    var mPuttCount: Int = 0
    var mFairwayHit: Int = 0
    var mGreenInRegulation: Int = 0
    var mReserved: Int = 0
    /**
     * Long so that an unsigned 32-bit value above Int.MAX_VALUE, such as 3000000000, stays
     * positive.
     */
    var mStartTime: Long = 0L

    override val mLengthToWrite: Int
        get() = ITEM_HEADER_LENGTH

    override fun decode() {
        super.decode()
        mHoleId = readInt8()
        mPar = readUInt8()
        mHandicap = readUInt8()
        mStrokeCount = readUInt8()
        mPuttCount = readUInt8()
        mFairwayHit = readUInt8()
        mGreenInRegulation = readUInt8()
        // The start time comes before the reserved byte on the wire even though mReserved is
        // declared first, so keep this order in both decode and encode.
        mStartTime = readUInt32(ByteOrder.LITTLE_ENDIAN)

        mReserved = readUInt8()
    }

    override fun encode() {
        super.encode()
        writeInt8(mHoleId)
        writeInt8(mPar)
        writeInt8(mHandicap)
        writeInt8(mStrokeCount)
        writeInt8(mPuttCount)
        writeInt8(mFairwayHit)
        writeInt8(mGreenInRegulation)
        writeUInt32(mStartTime, ByteOrder.LITTLE_ENDIAN)

        writeInt8(mReserved)
    }

    override fun toString(): String {
        return """
            BleWatchScoreSegment(mHoleId=$mHoleId,mPar=$mPar,mHandicap=$mHandicap,mStrokeCount=$mStrokeCount,mPuttCount=$mPuttCount,mFairWayHit=$mFairwayHit,mGreenInRegulation=$mGreenInRegulation,mReserved=$mReserved,mStartTime=$mStartTime)
        """.trimIndent()
    }

    companion object {
        /**
         * One signed byte, six unsigned bytes, a four-byte start time and one reserved byte give 1
         * + 6 + 4 + 1 = 12.
         */
        const val ITEM_HEADER_LENGTH = 12
    }
}
