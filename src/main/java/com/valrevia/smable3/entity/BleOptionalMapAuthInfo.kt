package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleOptionalMapAuthInfo(
    var mUuid: String = "",
    var mKey: String = "",
) : BleWritable() {
    /**
     * Encoded once at construction, so later changes to mUuid do not change what encode writes.
     */
    private val mUuidBytes = mUuid.toByteArray(Charsets.UTF_8)
    private var mUuidLength: Int = mUuidBytes.size

    private val mKeyBytes = mKey.toByteArray(Charsets.UTF_8)
    private var mKeyLength: Int = mKeyBytes.size

    override fun decode() {
        super.decode()
        mUuidLength = readUInt8()
        mUuid = readString(mUuidLength, Charsets.UTF_8)

        mKeyLength = readUInt8()
        // A zero length leaves mKey unchanged.
        if (mKeyLength > 0) {
            mKey = readString(mKeyLength, Charsets.UTF_8)
        }
    }

    override fun encode() {
        super.encode()
        // Each field is a one-byte length then its UTF-8 bytes, so uuid "ab" writes 02 61 62.
        writeInt8(mUuidLength)
        writeBytes(mUuidBytes)
        writeInt8(mKeyLength)
        writeBytes(mKeyBytes)
    }

    // One length byte each for the uuid and the key, plus their contents
    override val mLengthToWrite: Int
        get() = mUuidLength + 1 + 1 + mKeyLength

    override fun toString() =
        "BleGoMoreSettings(mUuidLength=$mUuidLength, mUuid=$mUuid, mKeyLength=$mKeyLength, mKey=$mKey)"

}
