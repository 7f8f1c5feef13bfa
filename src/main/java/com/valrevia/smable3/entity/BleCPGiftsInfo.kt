/*
 * Converts a gift info record to and from bytes: type, id, time, and content in a fixed 96-byte
 * field. decode reads the fields in the same order that encode writes them.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPGiftsInfo(
    var mType: Int = 0,
    var mGiftsId: Int = 0,
    var mTime: Long = 0,
    var mContent: String = "",

    ) : BleWritable() {

    override fun decode() {
        super.decode()
        mType = readInt8().toInt()
        mGiftsId = readInt16(ByteOrder.LITTLE_ENDIAN).toInt()
        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        // The length byte is skipped, and the content is always read as the full 96-byte field.
        readInt8()
        mContent = readString(CONTENT_MAX_LENGTH)
    }

    override fun encode() {
        super.encode()
        writeInt8(mType)
        writeInt16(mGiftsId, ByteOrder.LITTLE_ENDIAN)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        // The length byte holds the content's byte count capped at 96, so a 120-byte string
        // records 96.
        val titleTypeLength = minOf(mContent.toByteArray().size, CONTENT_MAX_LENGTH)
        writeInt8(titleTypeLength)
        writeStringWithMax(mContent, CONTENT_MAX_LENGTH)
    }

    override val mLengthToWrite: Int get() {
        // The size is fixed and does not depend on mContent.
        return 116
    }

    override fun toString(): String {
        return "BleCPGiftsInfo(mType=$mType, mGiftsId=$mGiftsId, mTime=$mTime, mContent='$mContent')"
    }

    companion object {
        const val CONTENT_MAX_LENGTH = 96
    }

}
