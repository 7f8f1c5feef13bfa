package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * An assistant command for the glasses (1 answer, 4 photo, 18 start audio, ...): one byte.
 */
data class BleAICommand(var mCommand: Int = 0) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 1

    override fun encode() {
        super.encode()
        writeInt8(mCommand)
    }

    override fun decode() {
        super.decode()
        mCommand = readUInt8()
    }
}
