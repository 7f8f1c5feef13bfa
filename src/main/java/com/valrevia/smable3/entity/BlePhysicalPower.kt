/*
 * Holds one physical-power reading that decode fills by reading a 32-bit time, then an unsigned
 * 8-bit value.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BlePhysicalPower(
    var mTime: Int = 0,
    var mValue: Int = 0,
) : BleReadable() {
    companion object {
        const val ITEM_LENGTH = 6
    }

    override fun decode() {
        // The superclass decode runs before the field reads.
        super.decode()
        mTime = readInt32()
        mValue = readUInt8()
    }
}
