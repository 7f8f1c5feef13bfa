/*
 * Builds the byte payload for a file delete request: the type byte, three zero bytes, a one-byte
 * name length, then the UTF-8 file name.
 */
package com.valrevia.smable3.entity

import java.nio.ByteBuffer

data class DeleteFileTransfer(
    var type: Int = 0,
    var mFileName: String = ""
) {
    fun toByteArray(): ByteArray {
        val mFileNameByteArray = mFileName.toByteArray()
        // Five fixed bytes plus the name, so a 5-byte name such as "a.bin" gives a 10-byte array.
        val deleteFileArrayLen = 5 + mFileNameByteArray.size
        val buffer = ByteBuffer.allocate(deleteFileArrayLen)
        // 选择删除
        buffer.put(type.toByte())
        // retain 三个字节
        for (i in 0..2) {
            buffer.put(0x0.toByte())
        }

        // 文件名长度
        buffer.put(mFileNameByteArray.size.toByte())
        // 文件名
        buffer.put(mFileNameByteArray)
        return buffer.array()
    }


}
