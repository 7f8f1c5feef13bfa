/*
 * Carries a recording command: one byte of state, stop or start, then one byte of media type,
 * audio or video.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleRecordControl(
    var mState: Int = STATE_STOP,
    var mType: Int = TYPE_AUDIO
) : BleWritable() {

    override fun decode() {
        super.decode()
        // Read order must match encode: state first, then type; swapping either side would mix up
        // the two fields.
        mState = readInt8()
        mType = readInt8()
    }

    override fun encode() {
        super.encode()
        writeInt8(mState)
        writeInt8(mType)
    }

    override val mLengthToWrite: Int get() {
        return ITEM_LENGTH
    }

    companion object {
        const val ITEM_LENGTH = 8
        const val TYPE_AUDIO = 0
        const val TYPE_VIDEO = 1

        const val STATE_STOP = 0
        const val STATE_START = 1
    }
}
