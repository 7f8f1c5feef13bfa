package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.io.Serializable

/**
 * A player in a recorded match: shirt number and a 25-byte name, 26 bytes.
 */
data class BleMatchRecordPlayer(var mNumber: Int = 0, var mName: String = "") : BleReadable(), Serializable {

    override fun decode() {
        super.decode()
        mNumber = readUInt8()
        mName = readString(25)
    }
}
