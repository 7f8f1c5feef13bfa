/*
 * Holds a keyword wake-up setting and converts it to and from bytes. The layout is a flag byte,
 * then the wake words, then the assistant string, with each string preceded by a one-byte length.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleSGKeywordAwake(
    var mEnabled: Int = 0,
    var mWakeWords: String = "",
    var mAssistant: String = ""
) : BleWritable() {

    companion object {}

    override fun decode() {
        super.decode()
        mEnabled = readInt8()
        // The length byte is read before its string, so this field order must stay the same as in
        // encode.
        mWakeWords = readString(readUInt8())
        mAssistant = readString(readUInt8())
    }

    override fun encode() {
        super.encode()
        writeInt8(mEnabled)
        // toByteArray uses UTF-8, so the prefix counts bytes, not characters.
        writeInt8(mWakeWords.toByteArray().size)
        writeBytes(mWakeWords.toByteArray())
        writeInt8(mAssistant.toByteArray().size)
        writeBytes(mAssistant.toByteArray())
    }

    // 1 byte for the enabled flag plus 1 length byte for each string
    override val mLengthToWrite: Int
        get() = 3 + mWakeWords.toByteArray().size + mAssistant.toByteArray().size
}
