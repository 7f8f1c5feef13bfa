/*
 * Builds the header for a file transfer: four zero bytes, the CRC16 as two big-endian bytes, a
 * one-byte name length, then the UTF-8 file name.
 */
package com.valrevia.smable3.entity

import java.nio.ByteBuffer

data class FileTransfer(
    var mRetain: Int = 0, // 四个字节
    var mCRC16: Int = 0,
    var mFileName: String = "",
    var mFileByteArray: ByteArray // 这个放在 mFileName 之后
) {

    fun toByteArray(): ByteArray {
        //  文件名
        val fileNameArray = mFileName.toByteArray()
        // Seven fixed bytes (4 reserved, 2 CRC, 1 length) plus the name, so "log.txt" gives 14
        // bytes.
        val encodeDataStart = 7 + fileNameArray.size
        val fileTransFerArray = ByteBuffer.allocate(encodeDataStart)
        // retain 四个个字节
        for (i in 0..3) {
            fileTransFerArray.put(0x0.toByte())
        }
        // crc16 两个个字节
        fileTransFerArray.putShort(mCRC16.toShort())

        // 文件名长度
        fileTransFerArray.put(fileNameArray.size.toByte())

        // 文件名
        fileTransFerArray.put(fileNameArray)

        return fileTransFerArray.array()
    }


    /**
     * Shows the file bytes by their size only.
     */
    override fun toString(): String =
        "FileTransfer" +
                "( mFileName = $mFileName" +
                ", mCRC16 = $mCRC16" +
                " , mFileByteArray.size = ${mFileByteArray.size}" +
                ")"

}
