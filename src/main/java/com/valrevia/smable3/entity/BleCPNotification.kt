/*
 * Encodes an outgoing notification as a type byte, a little-endian 64-bit time, eight zero bytes,
 * a one-byte content length and the content. Only encode is overridden. mLengthToWrite applies the
 * same 255-byte clamp, so both give the same size.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleCPNotification(
    var mType: Int = TYPE_COMMON,
    var mTime: Long = 0,
    var mContent: String = "",
) : BleWritable() {

    companion object {
        const val TYPE_COMMON = 0
        const val TYPE_GALLERY = 1
    }

    override fun encode() {
        super.encode()
        writeInt8(mType)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeBytes(ByteArray(8))
        // The length is clamped to 255 so it fits the single header byte, so 300 UTF-8 bytes
        // becomes 255.
        val length = mContent.toByteArray(Charsets.UTF_8).size.coerceAtMost(255)
        writeInt8(length)
        writeStringWithFix(mContent, length)
    }

    override val mLengthToWrite: Int get() {
        // type + time + 8 empty bytes + length + content
        val length = 1 + 8 + 8 + 1
        return length + mContent.toByteArray(Charsets.UTF_8).size.coerceAtMost(255)
    }

    override fun toString(): String {
        return "BleCPNotification(mType=$mType, mTime=$mTime, mContent='$mContent')"
    }
}
