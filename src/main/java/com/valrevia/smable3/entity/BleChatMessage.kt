/*
 * Converts a chat message to and from a fixed binary BLE record. decode and encode walk one field
 * order: three one-byte codes, four fixed-width id and name strings, a time block, nine reserved
 * bytes, then little-endian length-prefixed content. mLengthToWrite must match what encode emits.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleChatMessage(
    var mType: Int = 0,
    var mMessageType: Int = 0,
    var mChatType: Int = 0,
    var mFromUserId: String = "",
    var mFromUserName: String = "",
    var mToUserId: String = "",
    var mToUserName: String = "",
    var mTime: Long = 0,
    var mContent: String = "",
) : BleWritable() {
    // 0x0F: wechat, 0x06: whatsapp
    companion object {
        const val TYPE_WHATSAPP = 6
        const val TYPE_WECHAT = 15

        const val MESSAGE_TYPE_TEXT = 0
        const val MESSAGE_TYPE_VOICE = 1

        const val CONTACT_TYPE_USER = 0
        const val CONTACT_TYPE_GROUP = 2
        const val CONTACT_TYPE_OFFICIAL = 1
    }

    override fun decode() {
        super.decode()

        // Reads are sequential, so this order must mirror encode.
        mType = readInt8()
        mMessageType = readInt8()
        mChatType = readInt8()
        mFromUserId = readString(24)
        mFromUserName = readString(36)
        mToUserId = readString(24)
        mToUserName = readString(36)
        // The time bytes go through a fresh BleTime and become epoch millis.
        mTime = BleTime.timeInMillis(BleTime::class.java.newInstance().apply { mBytes = this@BleChatMessage.readBytes(BleTime.ITEM_LENGTH); decode() })
        // Reserved bytes; encode writes them as zeros.
        readBytes(9)
        mContent = readString(readInt16(ByteOrder.LITTLE_ENDIAN))
    }

    override fun encode() {
        super.encode()

        writeInt8(mType)
        writeInt8(mMessageType)
        writeInt8(mChatType)
        writeStringWithFix(mFromUserId, 24)
        writeStringWithFix(mFromUserName, 36)
        writeStringWithFix(mToUserId, 24)
        writeStringWithFix(mToUserName, 36)
        writeObject(BleTime.ofLocal(mTime))
        writeBytes(ByteArray(9))
        // This is the UTF-8 byte count, not the character count, so "你好" yields 6.
        val contentLength = mContent.toByteArray().size
        writeInt16(contentLength, ByteOrder.LITTLE_ENDIAN)
        writeStringWithFix(mContent, contentLength)
    }

    override val mLengthToWrite: Int
        get() {
            // Sums encode's pieces in order; content "hi" gives 3+60+60+6+9+2+2 = 142.
            return 3 + 60 + 60 + 6 + 9 + 2 + mContent.toByteArray().size
        }

    override fun toString(): String {
        return "BleChatMessage(mType=$mType, mMessageType=$mMessageType, mChatType=$mChatType, mFromUserId=$mFromUserId, mFromUserName=$mFromUserName, mToUserId=$mToUserId, mToUserName=$mToUserName, mTime=${timeFormat().format(mTime)}, mContent=$mContent)"
    }
}
