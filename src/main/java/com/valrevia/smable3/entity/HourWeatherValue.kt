/*
 * Encodes one hourly weather value as a single byte, and reports that fixed length through
 * mLengthToWrite.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

@Suppress("ConstructorParameterNaming")
data class HourWeatherValue(val value: Int = 0) : BleWritable() {

    override fun encode() {
        super.encode()
        writeInt8(value)
    }


    companion object {
        const val TIDE_ITEM_LENGTH = Byte.SIZE_BYTES
    }

    /**
     * Must stay equal to the one byte written in encode.
     */
    override val mLengthToWrite: Int get() = TIDE_ITEM_LENGTH
}
