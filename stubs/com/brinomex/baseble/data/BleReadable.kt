// Stand-in for the BLE library's payload codec (com.brinomex.baseble.data, not served): a payload
// is read field by field from mBytes, whole bytes and bit fields (MSB first), big-endian unless an
// order is given.
package com.brinomex.baseble.data

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

open class BleReadable {
    var mBytes: ByteArray? = null
        set(value) {
            field = value
            mPosition = 0
            mBitPosition = 0
        }

    private var mPosition = 0
    private var mBitPosition = 0

    open fun decode() {
        mPosition = 0
        mBitPosition = 0
    }

    private fun take(count: Int, order: ByteOrder): ByteBuffer {
        val bytes = mBytes ?: throw IllegalStateException("${javaClass.simpleName}: no bytes")
        if (mPosition + count > bytes.size) {
            throw IndexOutOfBoundsException("${javaClass.simpleName}: read $count at $mPosition of ${bytes.size}")
        }
        mBitPosition = 0
        return ByteBuffer.wrap(bytes, mPosition, count).order(order).also { mPosition += count }
    }

    fun readInt8(): Int = take(1, ByteOrder.BIG_ENDIAN).get().toInt()
    fun readUInt8(): Int = readInt8() and 0xFF
    fun readInt16(order: ByteOrder = ByteOrder.BIG_ENDIAN): Int = take(2, order).short.toInt()
    fun readUInt16(order: ByteOrder = ByteOrder.BIG_ENDIAN): Int = readInt16(order) and 0xFFFF
    fun readInt32(order: ByteOrder = ByteOrder.BIG_ENDIAN): Int = take(4, order).int
    fun readUInt32(order: ByteOrder = ByteOrder.BIG_ENDIAN): Long = readInt32(order).toLong() and 0xFFFFFFFFL
    fun readInt64(order: ByteOrder = ByteOrder.BIG_ENDIAN): Long = take(8, order).long
    fun readFloat(order: ByteOrder = ByteOrder.BIG_ENDIAN): Float = take(4, order).float

    fun readBytes(count: Int): ByteArray = ByteArray(count).also { take(count, ByteOrder.BIG_ENDIAN).get(it) }

    /** A fixed-size text field; the zero padding after the text is dropped. */
    fun readString(length: Int, charset: Charset = Charsets.UTF_8): String {
        val bytes = readBytes(length)
        val end = bytes.indexOf(0).let { if (it < 0) bytes.size else it }
        return String(bytes, 0, end, charset)
    }

    /** Reads [bits] bits of the current byte, high bits first; the byte is passed once used up. */
    fun readIntN(bits: Int): Int {
        val bytes = mBytes ?: throw IllegalStateException("${javaClass.simpleName}: no bytes")
        var value = 0
        repeat(bits) {
            if (mPosition >= bytes.size) throw IndexOutOfBoundsException("${javaClass.simpleName}: bit read past end")
            val bit = (bytes[mPosition].toInt() shr (7 - mBitPosition)) and 1
            value = (value shl 1) or bit
            if (++mBitPosition == 8) {
                mBitPosition = 0
                mPosition++
            }
        }
        return value
    }
}
