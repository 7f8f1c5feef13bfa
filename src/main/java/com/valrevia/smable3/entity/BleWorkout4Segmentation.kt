/*
 * Decodes a workout segment block: a 16-byte header whose unsigned size byte gives the number of
 * 12-byte records, each read into three parallel lists of duration, distance and value.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

data class BleWorkout4Segmentation(
    var mStart: Int = 0,
    var mEnd: Int = 0,
    var mLength: Int = 0,
    var mSize: Int = 0,
    var mMode: Int = 0,
    var mReserve: Int = 0,
    var mDistanceList: MutableList<Int> = mutableListOf(),
    var mDurationList: MutableList<Int> = mutableListOf(),
    var mValueList: MutableList<Int> = mutableListOf(),
) : BleReadable() {

    companion object {
        /**
         * Shared by every instance, so changing it alters how all later decodes read multi-byte
         * fields.
         */
        var mByteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun decode() {
        super.decode()

        mStart = readInt32(mByteOrder)
        mEnd = readInt32(mByteOrder)
        mLength = readInt16(mByteOrder)
        mSize = readUInt8()
        mMode = readUInt8()
        mReserve = readInt32(mByteOrder)

        // Clearing keeps a repeated decode from appending onto earlier results.
        mDistanceList.clear()
        mDurationList.clear()
        mValueList.clear()
        for (i in 0 until mSize) {

            // Duration comes before distance in each record, the reverse of the field order above.
            val duration = readInt32(mByteOrder)
            mDurationList.add(duration)

            val distance = readInt32(mByteOrder)
            mDistanceList.add(distance)

            // These modes carry the value as a float; it is stored in hundredths.
            if (mMode == 0xA6 || mMode == 0x0A) {
                val value = readFloat(mByteOrder)
                // The conversion truncates toward zero, so 1.239 becomes 123.
                mValueList.add((value * 100).toInt())
            } else {
                val value = readInt32(mByteOrder)
                mValueList.add(value)
            }

        }
    }
}
