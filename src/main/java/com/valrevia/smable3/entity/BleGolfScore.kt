/*
 * Holds one hole's score as an eight-byte record. decode and encode use the same field order: five
 * single-byte counts and flags, a 16-bit par, then one padding byte. decode reads the padding byte
 * and discards it. encode writes it as zero. mLengthToWrite is the fixed ITEM_HEADER_LENGTH.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

class BleGolfScore: BleWritable() {
    override fun decode() {
        super.decode()
        mMapId = readUInt8()
        mTotalNumberOfSwings = readUInt8()
        mNumberOfPutts = readUInt8()
        mIsToEnterTheLane = readUInt8()
        mGreensweepingRate = readUInt8()
        mTotalPar = readUInt16()
        // Consumes the trailing pad byte, so the whole eight-byte record is read.
        readInt8()
    }

    var mMapId = 0  //序号
    // 该洞总击球数
    var mTotalNumberOfSwings = 0
    // 推杆数
    var mNumberOfPutts = 0
    // fir  是否上果岭
    var mIsToEnterTheLane = 0
    // gir 是否扫果岭
    var mGreensweepingRate = 0
    var mTotalPar = 0  //标准规定
    var mTime = 0



    companion object {
        /**
         * 1+1+1+1+1+2+1 = 8: five single bytes, the 16-bit par and the pad byte.
         */
        const val ITEM_HEADER_LENGTH = 1+1+1+1+1+2+1
    }

    override fun encode() {
        super.encode()
        writeInt8(mMapId)
        writeInt8(mTotalNumberOfSwings)
        writeInt8(mNumberOfPutts)
        writeInt8(mIsToEnterTheLane)
        writeInt8(mGreensweepingRate)
        writeInt16(mTotalPar)
        // The zero pad keeps the bytes written equal to ITEM_HEADER_LENGTH.
        writeInt8(0)
    }

    override val mLengthToWrite get() = ITEM_HEADER_LENGTH

    override fun toString(): String {
        return "BleGolfScore(" +
                "mMapId=$mMapId, " +
                "mTotalNumberOfSwings=$mTotalNumberOfSwings," +
                "mNumberOfPutts=$mNumberOfPutts " +
                "mIsToEnterTheLane=$mIsToEnterTheLane " +
                "mGreensweepingRate=$mGreensweepingRate " +
                "mTotalPar=$mTotalPar " +
                " )"
    }
}
