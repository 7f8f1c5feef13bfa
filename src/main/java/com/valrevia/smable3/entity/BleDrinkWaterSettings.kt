package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * A watch-era record the glasses never send; only its type is named (by its handler action).
 */
class BleDrinkWaterSettings : BleReadable()
