/*
 * Decodes, in this exact order, a one-byte length, a UTF-8 UUID string of that length, and then a
 * one-byte type value.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import kotlin.text.Charsets

data class BleCyWeeAlgorithm(
    var mUuidLength: Int = 0,   // uuid的长度
    var mUUID: String = "",     //CyWee算法模组的UUID
    var mType: Int = 0
) : BleReadable() {

    override fun decode() {
        super.decode()

        mUuidLength = readUInt8()
        mUUID = readString(mUuidLength, Charsets.UTF_8)
        mType = readUInt8()
    }
}
