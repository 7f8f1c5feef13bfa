/*
 * Carries five device switches, each written and read as one byte in the same order. The declared
 * write length is the constant ITEM_LENGTH, 32.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleSGSet(
    var mHighImageReco: Int = 0,
    var mLogEnable: Int = 0,
    var mSwitchPhoneAssistant: Int = 0,
    var mWearDetection: Int = 0,
    var mNoise: Int = 0
) : BleWritable() {

    companion object {
        const val ITEM_LENGTH = 32
    }

    override fun decode() {
        super.decode()
        // Fields are read unsigned, so each comes back in 0 to 255.
        mHighImageReco = readUInt8()
        mLogEnable = readUInt8()
        mSwitchPhoneAssistant = readUInt8()
        mWearDetection = readUInt8()
        mNoise = readUInt8()
    }

    override fun encode() {
        super.encode()
        writeInt8(mHighImageReco)
        writeInt8(mLogEnable)
        writeInt8(mSwitchPhoneAssistant)
        writeInt8(mWearDetection)
        writeInt8(mNoise)
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH
}
