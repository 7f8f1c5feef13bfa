/*
 * Parses one voice chunk from a BLE record; it only decodes. A header of time, little-endian
 * unsigned payload length, status, mode, app and chat codes and four fixed-width id and name
 * strings comes before 32 skipped bytes, then mLength payload bytes become mPacket. mStatus tells
 * whether the chunk starts, continues, ends or suspends a transfer.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

data class BleChatVoice(
    var mTime: Long = 0,
    var mLength: Int = 0,
    var mStatus: Int = 0,
    var mMode: Int = 0,
    var mType: Int = 0,
    var mChatType: Int = BleChatMessage.CONTACT_TYPE_USER,
    var mFromUserId: String = "",
    var mFromUserName: String = "",
    var mToUserId: String = "",
    var mToUserName: String = "",
    var mPacket: ByteArray = ByteArray(0),
) : BleReadable() {
    // 0x0F: wechat, 0x06: whatsapp
    companion object {
        const val TYPE_WHATSAPP = 6
        const val TYPE_WECHAT = 15

        const val TRANSFER_STATUS_START = 0
        const val TRANSFER_STATUS_GO_ON = 1
        const val TRANSFER_STATUS_END = 2
        const val TRANSFER_STATUS_SUSPEND = 3

        const val MODE_NORMAL = 0
        const val MODE_TO_TEXT = 1
    }

    override fun decode() {
        super.decode()

        mTime = BleTime.timeInMillis(BleTime::class.java.newInstance().apply { mBytes = this@BleChatVoice.readBytes(BleTime.ITEM_LENGTH); decode() })
        mLength = readUInt16(ByteOrder.LITTLE_ENDIAN)
        mStatus = readUInt8()
        mMode = readUInt8()
        mType = readInt8()
        mChatType = readInt8()
        mFromUserId = readString(24)
        mFromUserName = readString(36)
        mToUserId = readString(24)
        mToUserName = readString(36)
        readBytes(32)

        // The payload size is taken from the unsigned 16-bit header field read above, so it is at
        // most 65535 bytes.
        mPacket = readBytes(mLength)
    }

    override fun toString(): String {
        // Only the payload size is printed, not its bytes.
        return "BleChatVoice(mTime=${timeFormat().format(mTime)}, mLength=$mLength, mStatus=$mStatus, mMode=$mMode, mType=$mType, mChatType=$mChatType, mFromUserId=$mFromUserId, mFromUserName=$mFromUserName, mToUserId=$mToUserId, mToUserName=$mToUserName, mPacket=${mPacket.size})"
    }
}
