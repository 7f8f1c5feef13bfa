/*
 * Converts a miss-you message to and from bytes. The message has a fixed header of user, time, two
 * miss counts, two content lengths, two blob lengths and an audio type, followed by the two
 * strings and then the image and audio bytes. Encode, decode and mLengthToWrite must agree on this
 * layout. Encode and mLengthToWrite clamp each string to its byte limit in the same way.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleCPMissYou(
    var mUser: Int = 0,
    var mTime: Long = 0,
    var mMissTime: Int = 0,
    var mCPMissTime: Int = 0,
    var mContent1: String = "",
    var mContent2: String = "",
    var mAudioType: Int = 0,
    var mImageData: ByteArray = byteArrayOf(),
    var mAudioData: ByteArray = byteArrayOf(),
) : BleWritable() {

    companion object {
        // Maximum byte lengths of the two content strings
        const val CONTENT_MAX_LENGTH: Int = 60
        const val CONTENT_2_MAX_LENGTH: Int = 25
    }

    /**
     * Decode reads both string lengths before either string, and both blob lengths plus the audio
     * type before either blob. This mirrors the header-then-payload order in encode.
     */
    override fun decode() {
        super.decode()
        mUser = readInt8().toInt()
        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mMissTime = readInt32(ByteOrder.LITTLE_ENDIAN)
        mCPMissTime = readInt32(ByteOrder.LITTLE_ENDIAN)
        val lengthContent1 = readInt8()
        val lengthContent2 = readInt8()
        mContent1 = readString(lengthContent1.toInt())
        mContent2 = readString(lengthContent2.toInt())

        val lengthImageData = readInt32(ByteOrder.LITTLE_ENDIAN)
        val lengthAudioData = readInt32(ByteOrder.LITTLE_ENDIAN)
        mAudioType = readInt8().toInt()
        mImageData = readBytes(lengthImageData)
        mAudioData = readBytes(lengthAudioData)
    }

    override fun encode() {
        super.encode()
        writeInt8(mUser)
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mMissTime, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mCPMissTime, ByteOrder.LITTLE_ENDIAN)
        // The lengths are UTF-8 byte counts clamped to the limits, so a 70-byte first content
        // becomes 60. The clamped value is both the header byte and the count passed to
        // writeStringWithFix.
        val lengthContent1 = mContent1.toByteArray(Charsets.UTF_8).size.coerceAtMost(CONTENT_MAX_LENGTH)
        val lengthContent2 = mContent2.toByteArray(Charsets.UTF_8).size.coerceAtMost(CONTENT_2_MAX_LENGTH)
        writeInt8(lengthContent1)
        writeInt8(lengthContent2)

        // Empty content writes no string bytes, so only its zero length header goes out.
        if (lengthContent1 > 0) {
            writeStringWithFix(mContent1, lengthContent1)
        }
        if (lengthContent2 > 0) {
            writeStringWithFix(mContent2, lengthContent2)
        }

        val lengthImageData = mImageData.size
        val lengthAudioData = mAudioData.size
        writeInt32(lengthImageData, ByteOrder.LITTLE_ENDIAN)
        writeInt32(lengthAudioData, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mAudioType)

        if (lengthImageData > 0) {
            writeBytes(mImageData)
        }
        if (lengthAudioData > 0) {
            writeBytes(mAudioData)
        }
    }

    /**
     * This uses the same clamping as encode: 28 fixed bytes plus the clamped contents and the raw
     * blob sizes. For example, a 2-byte content1, an empty content2 and a 100-byte image give 28 +
     * 2 + 0 + 100 = 130.
     */
    override val mLengthToWrite: Int get() {
        // userId + time + missTimes + content headers + images length + audio length + audio type
        val length = 1 + 8 + 4 + 4 + 1 + 1 + 4 + 4 + 1
        val lengthContent1 = mContent1.toByteArray(Charsets.UTF_8).size.coerceAtMost(CONTENT_MAX_LENGTH)
        val lengthContent2 = mContent2.toByteArray(Charsets.UTF_8).size.coerceAtMost(CONTENT_2_MAX_LENGTH)
        return length + lengthContent1 + lengthContent2 + mImageData.size + mAudioData.size
    }

    /**
     * Prints the blob sizes instead of the byte arrays.
     */
    override fun toString(): String {
        return "BleCPMissYou(mUser=$mUser, mTime=$mTime, mMissTime=$mMissTime, mCPMissTime=$mCPMissTime, " +
            "mContent1='$mContent1', mContent2='$mContent2', mAudioType=$mAudioType, " +
            "mImageData=${mImageData.size}, mAudioData=${mAudioData.size})"
    }
}
