/*
 * Serializes a uuid and a key as two UTF-8 strings, each preceded by a one-byte length, and decode
 * reads them back in that same order. The stored length fields hold only the values from the last
 * encode or decode.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleOptionalMapAuthInfo(
    var mUuid: String = "",
    var mKey: String = "",
) : BleWritable() {
    /**
     * Encoded from the current mUuid each time it is read.
     */
    private val mUuidBytes: ByteArray
        get() = mUuid.toByteArray(Charsets.UTF_8)
    /**
     * Set once at construction from the starting mUuid, then overwritten by every encode or
     * decode.
     */
    private var mUuidLength: Int = mUuidBytes.size

    private val mKeyBytes: ByteArray
        get() = mKey.toByteArray(Charsets.UTF_8)
    private var mKeyLength: Int = mKeyBytes.size

    override fun decode() {
        super.decode()
        mUuidLength = readUInt8()
        mUuid = readString(mUuidLength, Charsets.UTF_8)

        mKeyLength = readUInt8()
        // When the key length is zero, no bytes are read and mKey keeps whatever value it had
        // before decode.
        if (mKeyLength > 0) {
            mKey = readString(mKeyLength, Charsets.UTF_8)
        }
    }

    override fun encode() {
        super.encode()
        mUuidLength = mUuidBytes.size
        writeInt8(mUuidLength)
        writeBytes(mUuidBytes)
        mKeyLength = mKeyBytes.size
        writeInt8(mKeyLength)
        writeBytes(mKeyBytes)
    }

    // One length byte each for the uuid and the key, plus their contents
    override val mLengthToWrite: Int
        get() = mUuidBytes.size + 1 + 1 + mKeyBytes.size

    override fun toString() =
        "BleGoMoreSettings(mUuidLength=$mUuidLength, mUuid=$mUuid, mKeyLength=$mKeyLength, mKey=$mKey)"

}
