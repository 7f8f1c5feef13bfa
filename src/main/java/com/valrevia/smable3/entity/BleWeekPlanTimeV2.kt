package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * One 4-byte slot of a training plan as written: entry i (non-zero) sets bit i; BleWeekPlanTime
 * reads it back.
 */
class BleWeekPlanTimeV2(var mList: MutableList<Int> = mutableListOf()) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 4

    override fun encode() {
        super.encode()
        var bits = 0
        mList.take(32).forEachIndexed { i, v -> if (v != 0) bits = bits or (1 shl i) }
        writeInt32(bits, ByteOrder.LITTLE_ENDIAN)
    }

    companion object {
        fun ofPlanTime(list: MutableList<Int>) = BleWeekPlanTimeV2(list)
    }
}
