package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

/**
 * One 4-byte slot of a training plan as read back: 32 flags, bit 0 first.
 */
class BleWeekPlanTime(var mList: MutableList<Int> = mutableListOf()) : BleReadable() {

    override fun decode() {
        super.decode()
        val bits = readInt32(ByteOrder.LITTLE_ENDIAN)
        mList = (0 until 32).map { (bits shr it) and 1 }.toMutableList()
    }
}
