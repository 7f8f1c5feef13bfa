/*
 * Describes a file announced for multi-file transfer and packs it into a little-endian byte frame.
 */
package com.valrevia.smable3.entity

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Multiple File Transfer
 */
data class MultipleFileTransfer (
        var mRetain: Int = 0,       //保留位
        var mFilesTotalSize: Int = 0,//文件总大小
        var mFileName: String = ""  //文件名
){
    fun toByteArray(): ByteArray {
        val bytes = mFileName.toByteArray(Charsets.UTF_8)
        // The frame is 4 reserved bytes, the 4-byte total size, a one-byte name length, then the
        // UTF-8 name, so a 5-byte name gives 14 bytes.
        return ByteBuffer.allocate(9 + bytes.size).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // These bytes are always zero, so mRetain is not written.
            repeat(4) { put(0x00.toByte()) } // 保留位
            putInt(mFilesTotalSize)
            put(bytes.size.toByte())
            put(bytes)
        }.array()
    }

    override fun toString(): String {
        return "MultipleFileTransfer(mRetain = $mRetain, mFilesTotalSize = $mFilesTotalSize, mFileName = $mFileName)"
    }
}
