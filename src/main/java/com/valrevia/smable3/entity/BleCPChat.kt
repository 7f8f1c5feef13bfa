/*
 * Reads and writes one chat message: a fixed 20-byte little-endian header (user byte, 64-bit time,
 * content type byte, five reserved bytes, voice duration byte, 32-bit data length) followed by a
 * variable payload. decode takes the payload length from the header, so both methods must keep the
 * same field order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPChat(
    var mUser: Int = 0,
    var mTime: Long = 0,
    var mContentType: Int = 0,
    var mVoiceDuration: Int,
    var mData: ByteArray = ByteArray(0)
) :
    BleWritable() {
    override fun decode() {
        super.decode()

        mUser = readInt8()
        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mContentType = readInt8()
        readBytes(5)
        // Read as unsigned, so decoded durations run from 0 to 255.
        mVoiceDuration = readUInt8()
        val dataLength = readInt32(ByteOrder.LITTLE_ENDIAN)
        mData = readBytes(dataLength)
    }

    override fun encode() {
        super.encode()

        writeInt8(mUser)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mContentType)
        writeBytes(ByteArray(5))
        writeInt8(mVoiceDuration)
        writeInt32(mData.size, ByteOrder.LITTLE_ENDIAN)
        writeBytes(mData)
    }

    /**
     * The header adds 1+8+1+5+1+4 = 20 bytes, so a 50-byte payload encodes to 70.
     */
    override val mLengthToWrite: Int
        get() = mData.size + 20

    override fun toString(): String {
        return "BleCPChat(mUser=$mUser, mTime=$mTime, mContentType=$mContentType, mVoiceDuration=" +
            "$mVoiceDuration, mData=${mData.size})"
    }

    companion object {
        /**
         * Content types are consecutive, from text at 0 through undo at 8.
         */
        const val CONTENT_TYPE_TEXT = 0
        const val CONTENT_TYPE_IMAGE = CONTENT_TYPE_TEXT + 1
        const val CONTENT_TYPE_VIDEO = CONTENT_TYPE_IMAGE + 1
        const val CONTENT_TYPE_EMOJI = CONTENT_TYPE_VIDEO + 1
        const val CONTENT_TYPE_LOCATION = CONTENT_TYPE_EMOJI + 1
        const val CONTENT_TYPE_OPUS = CONTENT_TYPE_LOCATION + 1
        const val CONTENT_TYPE_AAC = CONTENT_TYPE_OPUS + 1
        const val CONTENT_TYPE_DELETE = CONTENT_TYPE_AAC + 1
        const val CONTENT_TYPE_UNDO = CONTENT_TYPE_DELETE + 1
    }
}
