/*
 * Holds a game-time reminder setting and serializes it for writing, appending the enabled flag and
 * minute as 8-bit values after the base encoding.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleGameTimeReminder(
    var mEnabled: Int = 0,
    var mMinute: Int = 0,
) : BleWritable() {

    override fun encode() {
        super.encode()
        writeInt8(mEnabled)
        writeInt8(mMinute)
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    companion object {
        /**
         * Fixed value returned by mLengthToWrite for every instance.
         */
        const val ITEM_LENGTH = 4
    }
}
