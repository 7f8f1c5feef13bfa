package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPTodo(
    var mTime: Long = 0,
    var mType: Int = 0,
    var mUser: Int = 0,
    var mReminder: Int = 0,
    var mReminderTime: Long = 0,
    var mContent: String = "",
    var mAudioType: Int = 0,
    var mAudioData: ByteArray = byteArrayOf()
) : BleWritable() {
    companion object {
        const val TYPE_CREATE = 0
        const val TYPE_UPDATE = 1
        const val TYPE_DELETE = 2

        const val CONTENT_MAX_LENGTH = 96
    }

    override fun decode() {
        super.decode()

        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mType = readInt8().toInt()
        mUser = readInt8().toInt()
        mReminder = readInt8().toInt()
        mReminderTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        // The length prefix is a signed byte, so a zero or negative value leaves mContent
        // unchanged.
        val s1Len = readInt8()
        if (s1Len > 0) {
            mContent = readString(s1Len.toInt())
        }

        mAudioType = readInt8().toInt()
        val audioSize = readInt32(ByteOrder.LITTLE_ENDIAN)
        // A size of zero or less gives an empty array without reading any bytes.
        mAudioData = if (audioSize > 0) readBytes(audioSize) else byteArrayOf()
    }

    override fun encode() {
        super.encode()

        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mType)
        writeInt8(mUser)
        writeInt8(mReminder)
        writeLong(mReminderTime, ByteOrder.LITTLE_ENDIAN)
        val contentByte = mContent.toByteArray()
        // The cap counts encoded bytes, not characters: 40 three-byte characters make 120 bytes,
        // so 96 are written.
        val size = contentByte.size.coerceAtMost(CONTENT_MAX_LENGTH)
        writeInt8(size)
        writeStringWithFix(mContent, size)

        writeInt8(mAudioType)
        writeInt32(mAudioData.size, ByteOrder.LITTLE_ENDIAN)
        writeBytes(mAudioData)
    }

    override val mLengthToWrite: Int
        get() {
            val contentByte = mContent.toByteArray()
            // The fixed fields total 24 bytes (8+1+1+1+8+1+1+4), plus the capped content and the
            // audio bytes.
            return 8 + 1 + 1 + 1 + 8 + 1 + contentByte.size.coerceAtMost(CONTENT_MAX_LENGTH) + 1 + 4 + mAudioData.size
        }

    override fun toString(): String {
        return "BleCPTodo(mTime=$mTime, mType=$mType, mUser=$mUser, mReminder=$mReminder, mReminderTime=$mReminderTime, mContent='$mContent', mAudioType=$mAudioType, mAudioData=${mAudioData.size})"
    }


}
