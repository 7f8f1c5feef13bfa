package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleVersion2(var mVersion: String = "") : BleReadable() {

    companion object {
        const val ITEM_LENGTH = 3
    }

    override fun decode() {
        super.decode()
        val major = readInt8().toUByte()
        val minor = readInt8().toUByte()
        // Letter is read before patch; e.g. major 1, minor 2, letter 3, patch 5 gives "1.2.5.C".
        var letter = readIntN(4)
        var patch = readIntN(4)

        // A non-zero letter nibble appends ".A" for 1, ".B" for 2, and so on
        mVersion = "$major.$minor.$patch".plus(if (letter > 0) "." + ('A' - 1 + letter).toString() else "")
    }

}
