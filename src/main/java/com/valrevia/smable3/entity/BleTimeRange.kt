/*
 * Packs a daily on/off flag with start and end times into five single bytes, in the order enabled,
 * start hour, start minute, end hour, end minute. Decode reads the bytes back in that same order.
 * Each byte is unsigned on the way back, so it comes back as 0..255.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * A daily time range in 5 bytes: on/off, start hour and minute, end hour and minute.
 */
data class BleTimeRange(
    var mEnabled: Int = 0,
    var mStartHour: Int = 0,
    var mStartMinute: Int = 0,
    var mEndHour: Int = 0,
    var mEndMinute: Int = 0
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 5

    override fun encode() {
        super.encode()
        writeInt8(mEnabled)
        writeInt8(mStartHour)
        writeInt8(mStartMinute)
        writeInt8(mEndHour)
        writeInt8(mEndMinute)
    }

    override fun decode() {
        super.decode()
        mEnabled = readUInt8()
        mStartHour = readUInt8()
        mStartMinute = readUInt8()
        mEndHour = readUInt8()
        mEndMinute = readUInt8()
    }
}
