package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * One packet of the recording stream: a status byte (0 started, 1 audio, 2 stopped, 3 broken off)
 * and the opus frames that follow it.
 */
class BleRecordPacket(
    var mStatus: Int = STATUS_DATA,
    var mPacket: ByteArray? = null
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 1 + (mPacket?.size ?: 0)

    override fun encode() {
        super.encode()
        writeInt8(mStatus)
        mPacket?.let { writeBytes(it) }
    }

    override fun decode() {
        super.decode()
        mStatus = readUInt8()
        mPacket = readBytes(mBytes!!.size - 1)
    }

    companion object {
        const val STATUS_START = 0
        const val STATUS_DATA = 1
        const val STATUS_STOP = 2
    }
}
