package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * The functions of the glasses' key: single, double and triple click, one byte each.
 */
data class BleSGKeySet(
    var mClick: Int = 0,
    var mDoubleClick: Int = 0,
    var mClickTriple: Int = 0
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 8

    override fun encode() {
        super.encode()
        writeInt8(mClick)
        writeInt8(mDoubleClick)
        writeInt8(mClickTriple)
    }

    override fun decode() {
        super.decode()
        mClick = readUInt8()
        mDoubleClick = readUInt8()
        mClickTriple = readUInt8()
    }
}
