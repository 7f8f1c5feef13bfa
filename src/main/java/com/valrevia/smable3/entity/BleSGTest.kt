/*
 * Sends or receives one test-mode byte, mapped to SGTestType through its type code. The declared
 * write length is fixed at 4.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleSGTest(
    var mType: SGTestType = SGTestType.ENTER
) : BleWritable() {

    override fun decode() {
        super.decode()
        mType = SGTestType.of(readUInt8())
    }

    override fun encode() {
        super.encode()
        writeInt8(mType.type)
    }

    override val mLengthToWrite: Int
        get() = 4
}
