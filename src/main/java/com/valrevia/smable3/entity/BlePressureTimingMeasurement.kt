/*
 * Packs a 5-byte time range and a 1-byte interval into a fixed 6-byte record; decode and encode
 * handle the fields in the same order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import kotlin.math.max

data class BlePressureTimingMeasurement(
    var mBleTimeRange: BleTimeRange = BleTimeRange(),   // 00-05  5 bytes
    var mInterval: Int = 60     // 05-06  1 byte
) : BleWritable() {

    override fun decode() {
        super.decode()
        // The nested range is built from exactly the next 5 bytes before its own decode runs.
        mBleTimeRange = BleTimeRange::class.java.newInstance().apply {
            mBytes = this@BlePressureTimingMeasurement.readBytes(5)
        }.also { it.decode() }
        mInterval = readUInt8()
    }

    override fun encode() {
        super.encode()
        writeObject(mBleTimeRange)
        // An interval of 0 or less is written as 1.
        writeInt8(max(mInterval, 1))
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    companion object {
        const val ITEM_LENGTH = 6
    }
}
