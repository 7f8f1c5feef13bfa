/*
 * Mirrors a wash schedule between app and device as a fixed six-byte record; encode writes the
 * fields in exactly the order decode reads them, so the two must change together.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleWashSettings(
    var mEnabled: Int = 0,
    var mRepeat: Int = 0,
    var mStartHour: Int = 0,
    var mStartMinute: Int = 0,
    var mEndHour: Int = 0,
    var mEndMinute: Int = 0,
    var mInterval: Int = 0,
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun decode() {
        super.decode()
        // Enabled and repeat share the first byte at widths 1 and 7, so with five one-byte fields
        // after them the record totals ITEM_LENGTH of 6.
        mEnabled = readIntN(1)
        mRepeat = readIntN(7)
        mStartHour = readUInt8()
        mStartMinute = readUInt8()
        mEndHour = readUInt8()
        mEndMinute = readUInt8()
        mInterval = readUInt8()
    }

    override fun encode() {
        super.encode()
        writeIntN(mEnabled, 1)
        writeIntN(mRepeat, 7)
        writeInt8(mStartHour)
        writeInt8(mStartMinute)
        writeInt8(mEndHour)
        writeInt8(mEndMinute)
        writeInt8(mInterval)
    }

    companion object {
        const val ITEM_LENGTH = 6
    }
}
