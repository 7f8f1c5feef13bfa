/*
 * Holds three one-byte sleep values and converts them to and from bytes through BleWritable's read
 * and write helpers.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleSleepNotify(var mState: Int = 0, var mNotify: Int = 0x00, var mSleepReadiness: Int = 0x00) :
    BleWritable() {

    companion object {
        const val ITEM_LENGTH = 4
    }

    override fun decode() {
        super.decode()

        // Fields are read in the same order encode writes them, so reordering either side would
        // swap values.
        mState = readInt8()
        mNotify = readInt8()
        mSleepReadiness = readInt8()
    }

    override fun encode() {
        super.encode()

        writeInt8(mState)
        writeInt8(mNotify)
        writeInt8(mSleepReadiness)
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

}
