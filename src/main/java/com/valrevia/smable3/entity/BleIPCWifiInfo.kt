package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * The camera module's Wi-Fi: its state, then the network name and password, each as a length byte
 * and UTF-8 bytes.
 */
data class BleIPCWifiInfo(
    var mState: Int = 0,
    var mWifiName: String = "",
    var mWifiPassword: String? = null
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = 3 + mWifiName.toByteArray().size + (mWifiPassword?.toByteArray()?.size ?: 0)

    override fun encode() {
        super.encode()
        writeInt8(mState)
        writeInt8(mWifiName.toByteArray().size)
        writeString(mWifiName)
        writeInt8(mWifiPassword?.toByteArray()?.size ?: 0)
        writeString(mWifiPassword ?: "")
    }

    override fun decode() {
        super.decode()
        mState = readUInt8()
        mWifiName = readString(readUInt8())
        mWifiPassword = readUInt8().let { if (it > 0) readString(it) else null }
    }
}
