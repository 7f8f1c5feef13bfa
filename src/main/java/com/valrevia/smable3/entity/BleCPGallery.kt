/*
 * Encodes a timestamp and two images, writing both image sizes before the thumbnail bytes and then
 * the image bytes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPGallery(
    var mTime:Long = 0,
    var mThumbData:ByteArray= byteArrayOf(),
    var mImageData:ByteArray= byteArrayOf()

) : BleWritable() {

    override val mLengthToWrite: Int get() {
        // The header is 4+8+4 = 16 bytes, so a 100-byte thumbnail and a 2000-byte image give 2116.
        return (Integer.BYTES + Long.SIZE_BYTES + Integer.BYTES + mThumbData.size + mImageData.size)
    }

    override fun encode() {
        super.encode()

        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mThumbData.size, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mImageData.size, ByteOrder.LITTLE_ENDIAN)
        writeBytes(mThumbData)
        writeBytes(mImageData)
    }

    override fun toString(): String {
        // Prints only the array sizes, not their contents.
        return "BleCPGallery(mTime=$mTime, mThumbData=${mThumbData.size}, mImageData=${mImageData.size})"
    }

}
