package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * A file packet pushed by the device; the glasses send none, so only its type is named.
 */
class BleReceiveFilePacket : BleReadable()
