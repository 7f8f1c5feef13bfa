package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.util.TimeZone

/**
 * The phone's time zone: its offset from UTC now, in quarter hours, one signed byte.
 */
class BleTimeZone(
    var mOffset: Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (15 * 60 * 1000)
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 1

    override fun encode() {
        super.encode()
        writeInt8(mOffset)
    }

    override fun decode() {
        super.decode()
        mOffset = readInt8()
    }
}
