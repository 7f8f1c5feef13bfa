/*
 * Holds five heart-rate zone values that are read from a payload as consecutive 32-bit integers,
 * in field order from mWarmUpTime to mLimitTime.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleHeartRateZones(
    var mWarmUpTime: Int = 0,
    var mFatBurning: Int = 0,
    var mAerobicTime: Int = 0,
    var mAnaerobicTime: Int = 0,
    var mLimitTime: Int = 0
) : BleWritable() {

    override fun decode() {
        super.decode()
        // All five fields share this little-endian order, so the first four bytes of the payload
        // go to mWarmUpTime.
        val byteOrder = ByteOrder.LITTLE_ENDIAN
        mWarmUpTime = readInt32(byteOrder)
        mFatBurning = readInt32(byteOrder)
        mAerobicTime = readInt32(byteOrder)
        mAnaerobicTime = readInt32(byteOrder)
        mLimitTime = readInt32(byteOrder)
    }

    /**
     * Five 4-byte integers give the 20 bytes of ITEM_LENGTH.
     */
    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun toString(): String {
        return "BleEarphoneKey(mWarmUpTime=$mWarmUpTime, mFatBurning=$mFatBurning, mAerobicTime=$mAerobicTime, " +
            "mAnaerobicTime=$mAnaerobicTime, mLimitTime=$mLimitTime)"
    }

    companion object {
        const val ITEM_LENGTH = 20
    }
}
