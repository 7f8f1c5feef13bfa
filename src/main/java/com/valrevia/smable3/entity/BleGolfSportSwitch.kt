/*
 * Encodes a four-byte command: the sport switch flag, the hole index and the download flag, one
 * byte each, then a zero pad byte.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

class BleGolfSportSwitch: BleWritable() {

    override fun encode() {
        super.encode()
        writeInt8(mSportSwitch)
        writeInt8(mHoleId)
        writeInt8(mStartDownload)
        // The pad byte brings the write up to ITEM_HEADER_LENGTH, which is 4.
        writeInt8(0)
    }
    var mSportSwitch = 0  //是否开启运动
    var mHoleId = 0  //洞的序号
    var mStartDownload = 0 //是否开启下载


    companion object {
        /**
         * The terms match the four writes in encode.
         */
        const val ITEM_HEADER_LENGTH = 1 +1 +1 + 1
    }

    override val mLengthToWrite get() = ITEM_HEADER_LENGTH


    override fun toString(): String {
        return "BleGolfSportSwitch(" +
                "mSportSwitch=$mSportSwitch, " +
                "mHoleId=$mHoleId" +
                ", mStartDownload=$mStartDownload" +
                ")"
    }
}
