/*
 * Packs two image byte arrays for sending: both sizes first, as little-endian 32-bit integers,
 * then the two payloads in the same order. Only encoding is defined here.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPAvatar(
    var mMeImageData: ByteArray = ByteArray(0),
    var mCPImageData: ByteArray = ByteArray(0)
) : BleWritable() {

    override fun encode() {
        super.encode()

        writeInt32(mMeImageData.size, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mCPImageData.size, ByteOrder.LITTLE_ENDIAN)
        writeBytes(mMeImageData)
        writeBytes(mCPImageData)
    }

    /**
     * Eight bytes of sizes plus both payloads, so 100 and 200 bytes give 308.
     */
    override val mLengthToWrite: Int
        get() = mMeImageData.size + 8 + mCPImageData.size

    override fun toString(): String {
        return "BleCPAvatar(mMeImageData=${mMeImageData.size}, mCPImageData=${mCPImageData.size})"
    }

}
