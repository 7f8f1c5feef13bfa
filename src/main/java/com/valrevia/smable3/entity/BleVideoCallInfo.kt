/*
 * Holds the settings for a device video call and converts them to and from a type-length-value
 * byte stream for BLE writes. Each entry is a one-byte tag from the TYPE_ constants, a
 * little-endian 16-bit byte length, and then the value bytes. encode always emits the command
 * entry first, followed by one entry per non-empty string field in declaration order, and
 * mLengthToWrite must predict exactly that many bytes. decode dispatches on the tag, so entries
 * may arrive in any order, and fields absent from the stream keep their current values.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

/**
 * Every string field defaults to empty, and an empty string means the field is left out of the
 * encoded stream; mCommand is always sent.
 */
data class BleVideoCallInfo(
    var mCommand: Int = 0,
    var mWifiName: String = "",
    var mWifiPassword: String = "",
    var mSWAppId: String = "",
    var mSWChannelName: String = "",
    var mSWToken: String = "",
    var mLanguage: String = "",
    var mTargetLanguage: String = "",
    var mWxProductId: String = "",
    var mWxDeviceName: String = "",
    var mWxDeviceSecret: String = "",
    var mWxModelId: String = "",
    var mWxAppId: String = "",
    var mWxTargetOpenId: String = "",
) : BleWritable() {

    companion object {
        /**
         * Values carried in mCommand; on the wire each is written as a single byte.
         */
        const val COMMAND_SW = 0
        const val COMMAND_WX = 1
        const val COMMAND_WX_CALL = 2   // 开始视频通话
        const val COMMAND_WX_CALL_END = 3   // 结束视频通话

        /**
         * Tags that identify each entry and are part of the wire format, so renumbering one
         * changes what the other side decodes; zero is not used as a tag because decode treats a
         * zero tag as the end.
         */
        const val TYPE_WIFI_NAME = 1
        const val TYPE_WIFI_PASSWORD = 2
        const val TYPE_SW_APP_ID = 3
        const val TYPE_SW_CHANNEL = 4
        const val TYPE_SW_TOKEN = 5
        const val TYPE_LANGUAGE = 6
        const val TYPE_TARGET_LANGUAGE = 7
        const val TYPE_COMMAND = 8
        const val TYPE_WX_PRODUCT_ID = 9
        const val TYPE_WX_DEVICE_NAME = 10
        const val TYPE_WX_DEVICE_SECRET = 11
        const val TYPE_WX_MODEL_ID = 12
        const val TYPE_WX_APP_ID = 13
        const val TYPE_WX_TARGET_OPEN_ID = 14
    }

    override fun decode() {
        super.decode()
        // The first tag is read before the loop so that the do-while condition can test each
        // following tag for the zero terminator.
        var type = readUInt8()
        // Type-length-value entries, terminated by a zero type byte
        do {
            // A length is read for every entry, including the command entry, where it is consumed
            // but not used.
            val length = readInt16(ByteOrder.LITTLE_ENDIAN)
            when (type.toInt()) {
                TYPE_WIFI_NAME -> {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    mWifiName = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WIFI_PASSWORD -> {
                    mWifiPassword = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_SW_APP_ID -> {
                    mSWAppId = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_SW_CHANNEL -> {
                    mSWChannelName = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_SW_TOKEN -> {
                    mSWToken = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_LANGUAGE -> {
                    mLanguage = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_TARGET_LANGUAGE -> {
                    mTargetLanguage = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_COMMAND -> {
                    // The command value is read as exactly one byte, which matches the length of 1
                    // that encode writes for it.
                    mCommand = readUInt8()
                }
                TYPE_WX_PRODUCT_ID -> {
                    mWxProductId = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WX_DEVICE_NAME -> {
                    mWxDeviceName = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WX_DEVICE_SECRET -> {
                    mWxDeviceSecret = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WX_MODEL_ID -> {
                    mWxModelId = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WX_APP_ID -> {
                    mWxAppId = readString(length.toInt(), Charsets.UTF_8)
                }
                TYPE_WX_TARGET_OPEN_ID -> {
                    mWxTargetOpenId = readString(length.toInt(), Charsets.UTF_8)
                }
            }
            type = readUInt8()
        } while (type > 0)
    }

    override fun encode() {
        super.encode()
        // The command entry is written unconditionally and first, so an object with all strings
        // empty encodes to four bytes: tag 8, length 1 as 01 00, then the command byte.
        writeInt8(TYPE_COMMAND)
        writeInt16(1, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mCommand)
        // Each length prefix counts bytes from toByteArray, whose default charset is UTF-8, so it
        // matches what writeString emits; a two-character Chinese name counts as 6 bytes, not 2.
        if (mWifiName.isNotEmpty()) {
            writeInt8(TYPE_WIFI_NAME)
            writeInt16(mWifiName.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWifiName, Charsets.UTF_8)
        }
        if (mWifiPassword.isNotEmpty()) {
            writeInt8(TYPE_WIFI_PASSWORD)
            writeInt16(mWifiPassword.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWifiPassword, Charsets.UTF_8)
        }
        if (mSWAppId.isNotEmpty()) {
            writeInt8(TYPE_SW_APP_ID)
            writeInt16(mSWAppId.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mSWAppId, Charsets.UTF_8)
        }
        if (mSWChannelName.isNotEmpty()) {
            writeInt8(TYPE_SW_CHANNEL)
            writeInt16(mSWChannelName.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mSWChannelName, Charsets.UTF_8)
        }
        if (mSWToken.isNotEmpty()) {
            writeInt8(TYPE_SW_TOKEN)
            writeInt16(mSWToken.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mSWToken, Charsets.UTF_8)
        }
        if (mLanguage.isNotEmpty()) {
            writeInt8(TYPE_LANGUAGE)
            writeInt16(mLanguage.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mLanguage, Charsets.UTF_8)
        }
        if (mTargetLanguage.isNotEmpty()) {
            writeInt8(TYPE_TARGET_LANGUAGE)
            writeInt16(mTargetLanguage.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mTargetLanguage, Charsets.UTF_8)
        }
        if (mWxProductId.isNotEmpty()) {
            writeInt8(TYPE_WX_PRODUCT_ID)
            writeInt16(mWxProductId.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxProductId, Charsets.UTF_8)
        }
        if (mWxDeviceName.isNotEmpty()) {
            writeInt8(TYPE_WX_DEVICE_NAME)
            writeInt16(mWxDeviceName.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxDeviceName, Charsets.UTF_8)
        }
        if (mWxDeviceSecret.isNotEmpty()) {
            writeInt8(TYPE_WX_DEVICE_SECRET)
            writeInt16(mWxDeviceSecret.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxDeviceSecret, Charsets.UTF_8)
        }
        if (mWxModelId.isNotEmpty()) {
            writeInt8(TYPE_WX_MODEL_ID)
            writeInt16(mWxModelId.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxModelId, Charsets.UTF_8)
        }
        if (mWxAppId.isNotEmpty()) {
            writeInt8(TYPE_WX_APP_ID)
            writeInt16(mWxAppId.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxAppId, Charsets.UTF_8)
        }
        if (mWxTargetOpenId.isNotEmpty()) {
            writeInt8(TYPE_WX_TARGET_OPEN_ID)
            writeInt16(mWxTargetOpenId.toByteArray().size, ByteOrder.LITTLE_ENDIAN)
            writeString(mWxTargetOpenId, Charsets.UTF_8)
        }
    }

    /**
     * Byte count of exactly what encode writes. The initial 3 + 1 covers the command entry's tag,
     * length and value, and each non-empty field adds a 3-byte header. The byte size added outside
     * each check is 0 for an empty field, so it adds nothing. For example, mCommand =
     * COMMAND_WX_CALL and mWifiName = "ab" give 4 + 3 + 2 = 9, and encode writes 08 01 00 02, then
     * 01 02 00, then 'a' 'b'.
     */
    override val mLengthToWrite: Int
        get() {
            var length = 3 + 1
            if (mWifiName.isNotEmpty()) {
                length += 3
            }
            length += mWifiName.toByteArray().size
            if (mWifiPassword.isNotEmpty()) {
                length += 3
            }
            length += mWifiPassword.toByteArray().size
            if (mSWAppId.isNotEmpty()) {
                length += 3
            }
            length += mSWAppId.toByteArray().size
            if (mSWChannelName.isNotEmpty()) {
                length += 3
            }
            length += mSWChannelName.toByteArray().size
            if (mSWToken.isNotEmpty()) {
                length += 3
            }
            length += mSWToken.toByteArray().size
            if (mLanguage.isNotEmpty()) {
                length += 3
            }
            length += mLanguage.toByteArray().size
            if (mTargetLanguage.isNotEmpty()) {
                length += 3
            }
            length += mTargetLanguage.toByteArray().size
            if (mWxProductId.isNotEmpty()) {
                length += 3
            }
            length += mWxProductId.toByteArray().size
            if (mWxDeviceName.isNotEmpty()) {
                length += 3
            }
            length += mWxDeviceName.toByteArray().size
            if (mWxDeviceSecret.isNotEmpty()) {
                length += 3
            }
            length += mWxDeviceSecret.toByteArray().size
            if (mWxModelId.isNotEmpty()) {
                length += 3
            }
            length += mWxModelId.toByteArray().size
            if (mWxAppId.isNotEmpty()) {
                length += 3
            }
            length += mWxAppId.toByteArray().size
            if (mWxTargetOpenId.isNotEmpty()) {
                length += 3
            }
            // A field added to encode needs the same header-plus-size steps here, or the declared
            // length will differ from the bytes actually written.
            length += mWxTargetOpenId.toByteArray().size
            return length
        }
}
