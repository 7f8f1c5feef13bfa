/*
 * Encodes a device sport launch request as a 12-byte little-endian record: 4-byte sport id, 2-byte
 * mode, then six zero bytes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleLaunchDeviceSport(
    var mSportId: Int = 0,
    var mSportMode: Int = 0,
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun encode() {
        super.encode()
        writeInt32(mSportId, ByteOrder.LITTLE_ENDIAN)//sportId
        writeInt16(mSportMode, ByteOrder.LITTLE_ENDIAN)//sportMode
        // zero padding up to ITEM_LENGTH
        writeBytes(ByteArray(6))
    }

    companion object {
        /**
         * Matches encode's 4 + 2 + 6 bytes; keep both in step when a field changes.
         */
        const val ITEM_LENGTH = 12
    }
}
