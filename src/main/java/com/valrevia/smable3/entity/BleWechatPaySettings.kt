/*
 * Holds payment settings exchanged over BLE: decode reads a version, an activation flag and a
 * 6-byte address in that order, and encode writes the same fields back in the same order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleWechatPaySettings(
    var mWechatPayVersion: Int = 0, //UInt8
    var isActivate: Int = 0, //UInt8
    var mAddress: ByteArray = ByteArray(ADDRESS_LENGTH),
) : BleWritable() {

    override fun decode() {
        super.decode()
        mWechatPayVersion = readUInt8()
        isActivate = readUInt8()
        mAddress = readBytes(ADDRESS_LENGTH)
    }

    override fun encode() {
        super.encode()
        writeInt8(mWechatPayVersion)
        writeInt8(isActivate)
        // address is written in reverse byte order
        writeBytes(mAddress.reversedArray())
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    companion object {
        const val ADDRESS_LENGTH = 6
        const val ITEM_LENGTH = 10

    }
}
