/*
 * Converts a chat-app login message to and from a fixed BLE byte layout: one-byte type and
 * command, 24- and 36-byte strings, 32 reserved bytes, a little-endian 16-bit length, then the
 * content. decode and encode handle the fields in the same order, and mLengthToWrite must equal
 * what encode writes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * config chatApp
 */
data class BleChatApp(var mType: Int = COMMAND_NONE,
                      var mCommand: Int = BleChatApp.COMMAND_NONE,
                      var mUserId: String = "",
                      var mUserName: String = "",
                      var mContent: String = "") : BleWritable() {

    companion object {
        // type
        const val TYPE_WHATSAPP = 6
        const val TYPE_WECHAT = 15

        // command
        const val COMMAND_NONE = 0
        const val COMMAND_LOGIN_QRCODE = 1
        const val COMMAND_LOGIN_CANCEL = 2
        const val COMMAND_LOGOUT = 3
        const val COMMAND_LOGGING = 4
        const val COMMAND_LOGIN_SUCCESS = 5
        const val COMMAND_LOGIN_FAILED = 6
        const val COMMAND_LOGIN_CHECK = 7
        const val COMMAND_LOGIN_VERIFICATION_STATUS = 8
        const val COMMAND_LOGIN_RECEIVED_CODE = 9
        const val COMMAND_LOGIN_NOT_RECEIVED_CODE = 10
    }

    override fun decode() {
        super.decode()

        mType = readInt8()
        mCommand = readInt8()
        mUserId = readString(24)
        mUserName = readString(36)
        // The 32 reserved bytes are read and discarded; encode fills them with zeros.
        readBytes(32)
        val qrContentLen = readInt16(ByteOrder.LITTLE_ENDIAN)
        mContent = readString(qrContentLen)
    }

    override fun encode() {
        super.encode()

        writeInt8(mType)
        writeInt8(mCommand)
        writeStringWithFix(mUserId, 24)
        writeStringWithFix(mUserName, 36)
        writeBytes(ByteArray(32))
        // The prefix counts UTF-8 bytes, not characters, so "é" adds 2.
        val contentBytes = mContent.toByteArray()
        val contentSize = contentBytes.size
        writeInt16(contentSize, ByteOrder.LITTLE_ENDIAN)
        writeStringWithFix(mContent, contentSize)
    }

    override val mLengthToWrite: Int
        get() = 1 + 1 + 24 + 36 + 32 + 2 + mContent.toByteArray().size

    override fun toString(): String {
        return "BleChatApp(mType=$mType, mCommand=$mCommand, mUserId='$mUserId', mUserName='$mUserName', mContent='$mContent')"
    }
}
