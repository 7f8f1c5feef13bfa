/*
 * Packs a file search request into bytes laid out as four zero bytes, a type byte, a four-byte
 * search name, a path-length byte, then the path itself.
 */
package com.valrevia.smable3.entity

import java.nio.ByteBuffer

/*
数据结构：
|0 0 0 0|file type|query name(4字节)|name byte length|absolute path|
*/
data class SearchFileTransfer(
    var mRetain: Int = 0,
    var mType: Int = 0,
    var mSearchType: String = "",
    var mFilePath: String = "",
) {
    fun toByteArray(): ByteArray {
        val fileNameBytes = mFilePath.toByteArray()
        // The 10 fixed bytes are 4 zeros, 1 type, 4 name and 1 length, so a 5-byte path gives a
        // 15-byte array.
        val byteBuffer = ByteBuffer.allocate(10 + fileNameBytes.size)
        repeat(4) {
            byteBuffer.put(0)
        }
        byteBuffer.put(mType.toByte())
        val searchNameBytes = mSearchType.trim().toByteArray()
        // 补0字节后取4个字节
        byteBuffer.put((searchNameBytes + ByteArray(4)).take(4).toByteArray())
        byteBuffer.put(fileNameBytes.size.toByte())
        byteBuffer.put(fileNameBytes)
        return byteBuffer.array()
    }

    override fun toString(): String =
        "SearchFileTransfer(mSearchType = $mSearchType, mType = $mType , mFilePath = $mFilePath)"

}
