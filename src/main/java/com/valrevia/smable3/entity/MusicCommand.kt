package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * The music state or command the glasses report for MUSIC_CONTROL: one byte.
 */
data class MusicCommand(var mCommand: Int = 0) : BleWritable() {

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
