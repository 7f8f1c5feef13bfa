/*
 * Encodes one hourly weather code as a two-byte little-endian integer, and reports that fixed
 * length through mLengthToWrite.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

@Suppress("ConstructorParameterNaming")
data class HourWeatherCode(val value: Int = 0) : BleWritable() {

    override fun encode() {
        super.encode()
        // Code 258 goes out as bytes 02 01.
        writeInt16(value, ByteOrder.LITTLE_ENDIAN)
    }


    companion object {
        const val TIDE_ITEM_LENGTH = Short.SIZE_BYTES
    }

    override val mLengthToWrite: Int get() = TIDE_ITEM_LENGTH
}
