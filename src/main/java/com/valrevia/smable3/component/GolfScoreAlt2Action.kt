package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Uses the same onBleGolfScore callback as GolfScoreAction and GolfScoreAltAction; only the
 * captured score differs.
 */
internal class GolfScoreAlt2Action(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
