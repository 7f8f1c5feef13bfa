package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Shares onBleGolfScore with GolfScoreAction and GolfScoreAlt2Action, so the callback cannot tell
 * which one fired.
 */
internal class GolfScoreAltAction(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
