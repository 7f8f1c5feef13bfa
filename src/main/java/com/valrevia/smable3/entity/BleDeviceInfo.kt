package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

/**
 * What the glasses tell about themselves when bound (the IDENTITY CREATE reply): their BLE and
 * classic addresses ("AA:BB:CC:DD:EE:FF") and their name.
 */
data class BleDeviceInfo(
    var mBleAddress: String = "",
    var mClassicAddress: String = "",
    var mBleName: String = ""
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = ADDRESS_LENGTH * 2 + NAME_LENGTH

    override fun encode() {
        super.encode()
        writeStringWithFix(mBleAddress, ADDRESS_LENGTH)
        writeStringWithFix(mClassicAddress, ADDRESS_LENGTH)
        writeStringWithFix(mBleName, NAME_LENGTH)
    }

    override fun decode() {
        super.decode()
        mBleAddress = readString(ADDRESS_LENGTH)
        mClassicAddress = readString(ADDRESS_LENGTH)
        mBleName = readString(NAME_LENGTH)
    }

    companion object {
        const val ADDRESS_LENGTH = 17
        const val NAME_LENGTH = 32
    }
}
