package com.valrevia.smable3

/**
 * What a frame does with its key: byte 8 of a frame.
 */
enum class BleKeyFlag(val mBleKeyFlag: Int) {
    UPDATE(0x00),
    READ(0x10),
    CREATE(0x20),
    DELETE(0x30),
    NONE(-1);

    companion object {
        /** Byte 8 read as a signed byte; an unknown value gives NONE. */
        fun from(flag: Int): BleKeyFlag = entries.firstOrNull { it.mBleKeyFlag == flag && it != NONE } ?: NONE
    }
}
