package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey

/**
 * A long transfer under one key (files, firmware) going out in packets; a timeout drops it.
 */
class BleStream(val mBleKey: BleKey, val mData: ByteArray)
