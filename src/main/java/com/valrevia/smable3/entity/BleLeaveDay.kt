/*
 * Carries a leave-day request or its cancellation as one type byte followed by a BleTime made from
 * a millisecond timestamp. Decode reads the same order back and converts the time to milliseconds.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * 请假
 */
data class BleLeaveDay(
    //请求类型
    var type: Int = LEAVE_CANCELLATION,
    var mLeaveDayV2: Long = 0, //请假时间戳 单位毫秒
) : BleWritable() {

    companion object {
        const val LEAVE_CANCELLATION = 0 //取消请假
        const val LEAVE_REQUEST = 1 //请假请求
    }

    override val mLengthToWrite: Int
        get() = 7

    /**
     * 编码
     */
    override fun encode() {
        super.encode()
        writeInt8(type)
        writeObject(BleTime.ofLocal(mLeaveDayV2))
    }

    /**
     * 解码
     */
    override fun decode() {
        super.decode()
        type = readInt8()
        // Takes exactly BleTime.ITEM_LENGTH bytes, so the time decodes from just its own slice.
        val time = BleTime::class.java.newInstance().apply {
            mBytes = readBytes(BleTime.ITEM_LENGTH)
            decode()
        }
        mLeaveDayV2 = BleTime.timeInMillis(time)
    }
}
