/*
 * Packs vibration and light settings into a fixed 12-byte write record, with single-byte fields,
 * two little-endian 16-bit values and trailing zero padding.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleVibrationLightSettings(
    var mVibration: Int = 0,
    var mVibrationLongAndShort: Int = 0,
    var mVibrationDurationAndCount: Int = 0,
    var mLight: Int = 0,
    var mLightType: Int = 0,
    var mLightFreq: Int = 0,
    var mLightDuration: Int = 0
) : BleWritable() {

    companion object {
        const val ITEM_LENGTH = 12
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun encode() {
        super.encode()
        writeInt8(mVibration)
        writeInt8(mVibrationLongAndShort)
        // This one 16-bit value takes two bytes, so the vibration group fills four bytes.
        writeInt16(mVibrationDurationAndCount, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mLight)
        writeInt8(mLightType)
        writeInt8(mLightFreq)
        writeInt16(mLightDuration, ByteOrder.LITTLE_ENDIAN)
        // The fields fill 9 bytes, so three zero bytes bring the record to ITEM_LENGTH of 12.
        writeBytes(ByteArray(3))
    }
}
