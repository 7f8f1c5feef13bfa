/*
 * Parses a read-only watch-face storage report made of five consecutive little-endian 32-bit
 * integers, read in declaration order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

import java.nio.ByteOrder

data class BleWatchFaceMaxSize(
    var mCurrentSize: Int = 0,
    var mMaxSize: Int = 0,
    var mOneWatchSize: Int = 0,
    var mFreeSize: Int = 0,
    var mTotalSize: Int = 0
) : BleReadable() {
    override fun decode() {
        super.decode()
        mCurrentSize = readInt32(ByteOrder.LITTLE_ENDIAN)
        mMaxSize = readInt32(ByteOrder.LITTLE_ENDIAN)
        mOneWatchSize = readInt32(ByteOrder.LITTLE_ENDIAN)
        mFreeSize = readInt32(ByteOrder.LITTLE_ENDIAN)
        mTotalSize = readInt32(ByteOrder.LITTLE_ENDIAN)
    }

    companion object {
        /**
         * Five fields of four bytes each give 5 × 4 = 20.
         */
        const val ITEM_LENGTH = 20
    }
}
