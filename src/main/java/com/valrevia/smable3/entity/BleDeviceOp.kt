package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * A device operation (2 restore everything, 3 restore settings): one byte.
 */
data class BleDeviceOp(var mOp: Int = 0) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 1

    override fun encode() {
        super.encode()
        writeInt8(mOp)
    }

    override fun decode() {
        super.decode()
        mOp = readUInt8()
    }
}
