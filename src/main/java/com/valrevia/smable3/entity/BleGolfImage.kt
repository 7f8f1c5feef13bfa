/*
 * Serializes one golf hole's map for a BLE write: map count, map index and par, then front, center
 * and back distances, then the lengths and dimensions of the hole and green images, then the
 * mBanker and mWater entries, and finally the two raw image byte arrays. Callers fill the mutable
 * fields before encode runs. The receiver parses by position, so the write order is fixed.
 * mLengthToWrite must add up the same byte widths.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

class BleGolfImage : BleWritable() {

    override fun encode() {
        super.encode()

        writeInt32(mTotalMaps)
        writeInt8(mMapIndex)
        writeInt8(mPar)
        writeInt16(mFront)
        writeInt16(mCenter)
        writeInt16(mBack)
        // Only the image length goes in the header. Its bytes follow at the end of the record,
        // after the entry lists.
        writeInt32(mholeImageBuffers.size)
        writeInt16(mHoleHeight)
        writeInt16(mHoleWidth)
        writeInt32(mGreenImageBuffers.size)
        writeInt16(mGreenHeight)
        writeInt16(mGreenWidth)
        writeInt32(mBanker.size)
        // Each entry takes four bytes, one for type and three for distance. This matches the
        // factor of 4 in mLengthToWrite.
        for (i in mBanker.indices) {
            writeInt8(mBanker[i].type)
            writeInt24(mBanker[i].distance)
        }
        writeInt32(mWater.size)
        for (i in mWater.indices) {
            writeInt8(mWater[i].type)
            writeInt24(mWater[i].distance)
        }
        // The hole image comes before the green image, the same order in which their lengths
        // appear in the header.
        writeBytes(mholeImageBuffers)
        writeBytes(mGreenImageBuffers)
    }

    /**
     * Example: ITEM_HEADER_LENGTH is 36. A 100-byte hole image, a 50-byte green image, two mBanker
     * entries and one mWater entry give 36+100+50+8+4 = 198.
     */
    override val mLengthToWrite: Int get() {
        return ITEM_HEADER_LENGTH +
                mholeImageBuffers.size +
                mGreenImageBuffers.size +
                mBanker.size * 4 +
                mWater.size * 4
    }

    var mMapIndex = 0  //序号
    var mPar = 4  //标准杆
    var mFront = 0
    var mCenter = 0
    var mBack = 0
    var mholeImageBuffers = byteArrayOf()

    var mHoleWidth = 0
    var mHoleHeight = 0

    var mGreenImageBuffers = byteArrayOf()

    var mGreenWidth = 0
    var mGreenHeight = 0


    var mBanker = arrayListOf<BleGolfImageItem>()


    var mWater = arrayListOf<BleGolfImageItem>()
    var mTotalMaps = 0

    var greenImageLen = 0
    var holeGpsDataImageLen = 0

    companion object {
        /**
         * These terms follow encode's fixed-width writes one by one, the two list counts included.
         */
        const val ITEM_HEADER_LENGTH = 4 + 1 + 1 + 2 + 2 + 2 + 4 + 2 + 2 + 4 + 2 + 2 + 4 + 4
    }

    override fun toString(): String {
        return "BleGolfImage(" +
                "mTotalMaps=$mTotalMaps,mMapIndex=$mMapIndex, " +
                "mPar=$mPar, " +
                "mFront=$mFront " +
                "mCenter=$mCenter" +
                "mBack=$mBack " +
                "mholeImageBuffers.size=${mholeImageBuffers.size} " +
                "mHoleWidth=$mHoleWidth " +
                "mHoleHeight=$mHoleHeight " +
                "mGreenImageBuffers.size=${mGreenImageBuffers.size} " +
                "mGreenWidth=$mGreenWidth " +
                "mGreenHeight=$mGreenHeight " +
                "mBanker.size=${mBanker.size} " +
                "mWater.size=${mWater.size}" +
                ")"
    }
}
