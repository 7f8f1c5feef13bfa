/*
 * Serializes one anniversary record to and from a fixed-size little-endian layout: a user byte,
 * two 64-bit timestamps, a type byte, seven reserved zero bytes, then title and content, each
 * preceded by a 16-bit length and held in a fixed-width field. decode and encode walk the same
 * field order, so any layout change must be made in both.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPAnniversary(
    var mUser: Int = 0,
    var mTime: Long = 0,
    var mAnniversaryTime: Long = 0,
    var mType: Int = 0,
    var mTitle: String = "",
    var mContent: String = ""
) :
    BleWritable() {
    override fun decode() {
        super.decode()

        mUser = readInt8()
        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mAnniversaryTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mType = readInt8()
        readBytes(7)
        // The length prefix is read only to move past it; the title comes from the fixed 40-byte
        // field.
        readInt16(ByteOrder.LITTLE_ENDIAN) // mTitleLength
        mTitle = readString(TITLE_MAX_LENGTH)
        readInt16(ByteOrder.LITTLE_ENDIAN) // mContentLength
        mContent = readString(CONTENT_MAX_LENGTH)
    }

    override fun encode() {
        super.encode()

        writeInt8(mUser)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeLong(mAnniversaryTime, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mType)
        writeBytes(ByteArray(7))
        // The prefix holds the whole string's UTF-8 byte count, so multibyte characters count more
        // than once.
        writeInt16(mTitle.toByteArray(Charsets.UTF_8).size, ByteOrder.LITTLE_ENDIAN)
        writeStringWithMax(mTitle, TITLE_MAX_LENGTH)
        writeInt16(mContent.toByteArray(Charsets.UTF_8).size, ByteOrder.LITTLE_ENDIAN)
        writeStringWithMax(mContent, CONTENT_MAX_LENGTH)
    }

    // user + time + anniversary time + type + reserved + title length + title + content length + content
    override val mLengthToWrite: Int
        get() = 1 + 8 + 8 + 1 + 7 + 2 + TITLE_MAX_LENGTH + 2 + CONTENT_MAX_LENGTH

    override fun toString(): String {
        return "BleCPAnniversary(mUser=$mUser, mTime=$mTime, mAnniversaryTime=$mAnniversaryTime" +
            ", mType=$mType, mTitle='$mTitle', mContent='$mContent')"
    }

    companion object {
        /**
         * The fixed widths make every record 369 bytes: 25 before the title prefix, two 2-byte
         * prefixes, then 40 and 300.
         */
        const val TITLE_MAX_LENGTH = 40
        const val CONTENT_MAX_LENGTH = 300
        const val TYPE_CREATE = 0
        const val TYPE_UPDATE = TYPE_CREATE + 1
        const val TYPE_DELETE = TYPE_UPDATE + 1
    }
}
