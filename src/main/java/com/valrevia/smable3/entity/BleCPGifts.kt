/*
 * Converts a gift record to and from bytes in this order: timestamp, type, id, eight reserved
 * bytes, a length-prefixed name capped at NAME_MAX_LENGTH, then an image count, every image size,
 * and the image data. decode reads the fields in the same order that encode writes them.
 * mLengthToWrite must add up the same pieces that encode emits.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

data class BleCPGifts(

    var mTime: Long = 0,
    var mGiftsType: Int = 0,
    var mGiftsId: Int = 0,
    var mGiftsName: String = "",
    var mImageBuffers: Array<ByteArray> = arrayOf()

) : BleWritable() {

    override fun decode() {
        super.decode()
        mTime = readInt64(ByteOrder.LITTLE_ENDIAN)
        mGiftsType = readInt8().toInt()
        mGiftsId = readInt16(ByteOrder.LITTLE_ENDIAN).toInt()
        // Skips the eight reserved bytes, which encode fills with zeros.
        readBytes(8)
        val nameLength = readInt8()
        // A zero length leaves mGiftsName at its current value.
        if (nameLength > 0) {
            mGiftsName = readString(nameLength.toInt())
        }
        val count = readInt8()
        if (count > 0) {
            // All sizes are read first because the stream places the size table before any image
            // bytes.
            val sizes = (0 until count).map { readInt32(ByteOrder.LITTLE_ENDIAN) }
            mImageBuffers = sizes.map {
                readBytes(it)
            }.toTypedArray()
        }
    }

    override fun encode() {
        super.encode()
        writeLong(mTime, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mGiftsType)
        writeInt16(mGiftsId, ByteOrder.LITTLE_ENDIAN)
        writeBytes(ByteArray(8))
        // The name is capped at 18 bytes, and mLengthToWrite recomputes the same cap, so the
        // counted length and the written length match.
        val nameLength = mGiftsName.toByteArray().size.coerceAtMost(NAME_MAX_LENGTH)
        writeInt8(nameLength)
        if (nameLength > 0) {
            writeStringWithMax(mGiftsName, nameLength)
        }
        // The count byte is written even for an empty array, and decode then reads no sizes.
        writeInt8(mImageBuffers.size)
        if (0 != mImageBuffers.size) {
            // 写入图片长度
            mImageBuffers.indices.map {
                writeInt32(mImageBuffers[it].size, ByteOrder.LITTLE_ENDIAN)
            }
            // 写入图片数据
            mImageBuffers.forEach {
                writeBytes(it)
            }
        }
    }

    override val mLengthToWrite: Int get() {
        val nameLength = mGiftsName.toByteArray().size.coerceAtMost(NAME_MAX_LENGTH)
        // For example, the name "Rose" with images of 10 and 20 bytes gives 8+1+2+8+1+4+1+2*4+30 =
        // 63.
        return (Long.SIZE_BYTES + Byte.SIZE_BYTES + Short.SIZE_BYTES + 8 + Byte.SIZE_BYTES + nameLength + Byte.SIZE_BYTES +
                ((Integer.BYTES) * mImageBuffers.size) + getImageBufferSize())
    }

    /**
     * 获取总的Image长度
     */
    private fun getImageBufferSize(): Int {
        var len = 0
        mImageBuffers.forEach {
            len += it.size
        }
        return len
    }

    override fun toString(): String {
        return "BleCPGifts(mTime=$mTime, mGiftsId=$mGiftsId, mGiftsName='$mGiftsName', mImageBuffers=${mImageBuffers.size})"
    }

    companion object {
        const val NAME_MAX_LENGTH = 18
    }
}
