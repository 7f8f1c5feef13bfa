/*
 * Holds six warning switch and value settings and converts them to and from bytes through
 * BleWritable, with decode and encode walking the fields in the same order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleWarningSettings(
    var mBOLowSwitch: Int = 0,
    var mBOLowValue: Int = 0,


    var mStressHighSwitch: Int = 0,
    var mStressHighValue: Int = 0,

    var mTemperatureHighSwitch: Int = 0,
    var mTemperatureHighValue: Int = 0
) : BleWritable() {
    /**
     * Reports the fixed ITEM_LENGTH of 24 as the size to write, whatever the field values are.
     */
    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    companion object {
        const val ITEM_LENGTH = 24

    }

    /**
     * Reads the first two fields as signed bytes, the next three as unsigned bytes and the last as
     * an unsigned little-endian 16-bit value, so bytes 0x2C 0x01 give 300.
     */
    override fun decode() {
        super.decode()
        this.mBOLowSwitch = readInt8()
        this.mBOLowValue = readInt8()
        this.mStressHighSwitch = readUInt8()
        this.mStressHighValue = readUInt8()
        this.mTemperatureHighSwitch = readUInt8()
        this.mTemperatureHighValue = readUInt16(ByteOrder.LITTLE_ENDIAN)

    }

    /**
     * Writes one byte for each field except the last, which takes two little-endian bytes.
     */
    override fun encode() {
        super.encode()
        this.writeInt8(this.mBOLowSwitch)
        this.writeInt8(this.mBOLowValue)
        this.writeInt8(this.mStressHighSwitch)
        this.writeInt8(this.mStressHighValue)
        this.writeInt8(this.mTemperatureHighSwitch)
        this.writeInt16(this.mTemperatureHighValue, ByteOrder.LITTLE_ENDIAN)

    }

}
