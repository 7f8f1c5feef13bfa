package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Shares onBleGolfScore with GolfScoreAction294 and 296, so the callback cannot tell which one
 * fired.
 */
internal class GolfScoreAction295(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
