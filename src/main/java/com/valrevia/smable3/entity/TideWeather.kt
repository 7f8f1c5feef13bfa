/*
 * Encodes one tide entry as a seven-byte record for a BLE write: hour and minute bytes, a one-byte
 * code, and a little-endian float value. Equality and hashing use all four fields.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class TideWeather(
    var mTideHour: Int = 0,
    var mTideMinute: Int = 0,
    var mTideCode: String = "",
    var mTideValue: Float = 0.0f
) : BleWritable() {

    companion object {
        /**
         * 1 + 1 + 1 + 4 bytes, matching the hour, minute, code and float writes in encode.
         */
        const val TIDE_ITEM_LENGTH = 7
    }

    override val mLengthToWrite: Int get() {
        return TIDE_ITEM_LENGTH
    }

    override fun encode() {
        super.encode()
        writeInt8(mTideHour)
        writeInt8(mTideMinute)
        writeStringWithFix(mTideCode, 1)
        writeFloat(mTideValue, ByteOrder.LITTLE_ENDIAN)
    }

    override fun hashCode(): Int {
        var result = mTideHour
        result = 31 * result + mTideMinute
        result = 31 * result + mTideCode.hashCode()
        result = 31 * result + mTideValue.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TideWeather) return false

        if (mTideHour != other.mTideHour) return false
        if (mTideMinute != other.mTideMinute) return false
        if (mTideCode != other.mTideCode) return false
        // compareTo counts NaN as equal to NaN and keeps 0.0f apart from -0.0f, which agrees with
        // the Float hashCode used in hashCode.
        if (mTideValue.compareTo(other.mTideValue) != 0) return false

        return true
    }
    override fun toString(): String {
        return "TideWeather(mTideHour=$mTideHour, mTideMinute=$mTideMinute, mTideCode=$mTideCode, mTideValue=$mTideValue)"
    }
}
