package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * Asks the glasses for speech-to-text of what they hear: the text type and the time it starts.
 */
data class BleVoice(var mType: Int = 0, var mTime: Int = 0) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 8

    override fun encode() {
        super.encode()
        writeInt8(mType)
        writeInt32(mTime, ByteOrder.LITTLE_ENDIAN)
    }

    override fun decode() {
        super.decode()
        mType = readUInt8()
        mTime = readInt32(ByteOrder.LITTLE_ENDIAN)
    }
}
