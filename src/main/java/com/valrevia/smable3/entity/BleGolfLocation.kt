/*
 * Encodes an eight-byte location record: type and map index as single bytes, then front, center
 * and back distances as 16-bit values. The length never changes, so mLengthToWrite is just
 * ITEM_HEADER_LENGTH.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

class BleGolfLocation : BleWritable() {

    override fun encode() {
        super.encode()

        writeInt8(mType)
        writeInt8(mMapIndex)
        writeInt16(mFront)
        writeInt16(mCenter)
        writeInt16(mBack)
    }

    var mMapIndex = 0  //序号

    var mFront = 0
    var mCenter = 0
    var mBack = 0
    var mType = 0

    companion object {
        /**
         * 1+1+2+2+2 = 8. The terms match encode's writes in order, so adding a field means
         * changing both places.
         */
        const val ITEM_HEADER_LENGTH = 1 + 1 + 2 + 2 + 2
    }

    override val mLengthToWrite get() = ITEM_HEADER_LENGTH

    override fun toString(): String {
        return "BleGolfLocation(" +
                ",mMapIndex=$mMapIndex, " +
                "mType=$mType" +
                "mFront=$mFront " +
                "mCenter=$mCenter" +
                "mBack=$mBack" +
                ")"
    }
}
