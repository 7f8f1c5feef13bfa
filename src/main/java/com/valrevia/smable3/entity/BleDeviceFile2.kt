package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleDeviceFile2(
    var mCRC: Int = 0,
    var mFileSize: Int = 0,
    var mOffsetValue:Int = 0,
    var mFileContent:ByteArray = ByteArray(0)
): BleReadable(){

    override fun decode() {
        super.decode()
        // The header is 1 CRC byte plus two 4-byte ints, 9 bytes in all, which matches the check
        // below.
        mCRC = readUInt8()
        mFileSize = readInt32()
        mOffsetValue = readInt32()

        // The remaining bytes after the 9-byte header are the file content
        if (mBytes!!.size > 9){
            mFileContent = readBytes(mBytes!!.size - 9)
        }
    }
}
