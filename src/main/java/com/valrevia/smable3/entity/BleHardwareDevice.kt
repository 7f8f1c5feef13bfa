package com.valrevia.smable3.entity

/**
 * One item of the hardware list: its record length, type, model and the model's data.
 */
data class BleHardwareDevice(
    var mLength: Int = 0,
    var mType: Int = 0,
    var mModel: Int = 0,
    var mData: ByteArray = ByteArray(0)
)
