/*
 * Holds match training settings and writes them in a fixed layout. After the parent's encode, it
 * writes the constant 9, the training and period counts, nine period times, eight resting times,
 * the final resting time and three one-byte options. The declared write length is a fixed 42
 * whatever the list sizes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleMatchTrainingSettings3(
    var mTrainings: Int = 0,
    var mPeriods: Int = 0,
    var mPeriodTime: List<Int> = ArrayList(),       // 9 items are written
    var mRestingTime: List<Int> = ArrayList(),      // 8 items are written
    var mFinshRestingTime: Int = 0,
    var mVibration: Int = 0,
    var mRingVolume: Int = 0,
    var mScreen: Int = 0
) : BleWritable() {
    companion object {
        const val ITEM_LENGTH = 25
    }

    override fun encode() {
        super.encode()

        writeInt8(9)
        writeInt8(mTrainings)
        writeInt8(mPeriods)

        val defaultValue = 0

        // period time
        for (index in (0 until 9)) {
            // A list shorter than nine is padded with zeros and items past the ninth are dropped,
            // so a three-item list writes its three values, then six zeros.
            val value = if (index in mPeriodTime.indices) {
                mPeriodTime[index]
            } else {
                defaultValue
            }
            writeInt16(value)
        }

        // resting time
        for (index in (0 until 8)) {
            // Resting times use the same padding, but with only eight slots.
            val value = if (index in mRestingTime.indices) {
                mRestingTime[index]
            } else {
                defaultValue
            }
            writeInt16(value)
        }

        writeInt16(mFinshRestingTime)
        writeInt8(mVibration)
        writeInt8(mRingVolume)
        writeInt8(mScreen)
    }

    /**
     * Works out to 25 + 12 + 5 = 42 and does not depend on the list contents.
     */
    override val mLengthToWrite: Int
        get() = ITEM_LENGTH + 2 + 2 + 2 + 2 + 2 + 2 + 5
}
