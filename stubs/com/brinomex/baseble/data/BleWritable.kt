// Stand-in for the BLE library's payload codec (com.brinomex.baseble.data, not served): encode()
// fills a buffer of mLengthToWrite bytes in write order; bytes left unwritten stay zero.
package com.brinomex.baseble.data

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

abstract class BleWritable : BleReadable() {
    open val mLengthToWrite: Int = 0

    private var mBuffer = ByteArray(0)
    private var mWritePosition = 0
    private var mWriteBit = 0

    /** Encodes and returns the payload: mLengthToWrite bytes, or more when encode writes more. */
    fun toByteArray(): ByteArray {
        encode()
        return mBuffer.copyOf(maxOf(mLengthToWrite, mWritePosition + if (mWriteBit > 0) 1 else 0))
    }

    open fun encode() {
        mBuffer = ByteArray(mLengthToWrite)
        mWritePosition = 0
        mWriteBit = 0
    }

    private fun put(bytes: ByteArray) {
        if (mWriteBit > 0) {
            mWriteBit = 0
            mWritePosition++
        }
        if (mWritePosition + bytes.size > mBuffer.size) {
            mBuffer = mBuffer.copyOf(mWritePosition + bytes.size)
        }
        bytes.copyInto(mBuffer, mWritePosition)
        mWritePosition += bytes.size
    }

    private fun number(size: Int, order: ByteOrder, fill: ByteBuffer.() -> Unit) =
        put(ByteBuffer.allocate(size).order(order).apply(fill).array())

    fun writeInt8(value: Int) = put(byteArrayOf(value.toByte()))
    fun writeInt16(value: Int, order: ByteOrder = ByteOrder.BIG_ENDIAN) = number(2, order) { putShort(value.toShort()) }
    fun writeInt24(value: Int, order: ByteOrder = ByteOrder.BIG_ENDIAN) {
        val bytes = ByteBuffer.allocate(4).order(order).putInt(value).array()
        put(if (order == ByteOrder.BIG_ENDIAN) bytes.copyOfRange(1, 4) else bytes.copyOf(3))
    }
    fun writeInt32(value: Int, order: ByteOrder = ByteOrder.BIG_ENDIAN) = number(4, order) { putInt(value) }
    fun writeUInt32(value: Long, order: ByteOrder = ByteOrder.BIG_ENDIAN) = writeInt32(value.toInt(), order)
    fun writeLong(value: Long, order: ByteOrder = ByteOrder.BIG_ENDIAN) = number(8, order) { putLong(value) }
    fun writeFloat(value: Float, order: ByteOrder = ByteOrder.BIG_ENDIAN) = number(4, order) { putFloat(value) }
    fun writeBytes(bytes: ByteArray) = put(bytes)
    fun writeString(value: String, charset: Charset = Charsets.UTF_8) = put(value.toByteArray(charset))

    /** Exactly [length] bytes: the text cut or zero-padded. */
    fun writeStringWithFix(value: String, length: Int, charset: Charset = Charsets.UTF_8) =
        put(value.toByteArray(charset).copyOf(length))

    /** At most [max] bytes of the text, not padded. */
    fun writeStringWithMax(value: String, max: Int, charset: Charset = Charsets.UTF_8) =
        put(value.toByteArray(charset).let { if (it.size > max) it.copyOf(max) else it })

    fun writeObject(value: BleWritable?) {
        value?.let { put(it.toByteArray()) }
    }

    fun writeList(list: List<BleWritable>?) {
        list?.forEach { writeObject(it) }
    }

    /** Writes [bits] bits into the current byte, high bits first. */
    fun writeIntN(value: Int, bits: Int) {
        for (i in bits - 1 downTo 0) {
            if (mWritePosition >= mBuffer.size) mBuffer = mBuffer.copyOf(mWritePosition + 1)
            if ((value shr i) and 1 == 1) {
                mBuffer[mWritePosition] = (mBuffer[mWritePosition].toInt() or (0x80 shr mWriteBit)).toByte()
            }
            if (++mWriteBit == 8) {
                mWriteBit = 0
                mWritePosition++
            }
        }
    }
}
