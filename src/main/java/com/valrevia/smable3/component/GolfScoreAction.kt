package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Reports through onBleGolfScore, the same callback that GolfScoreAltAction and
 * GolfScoreAlt2Action use.
 */
internal class GolfScoreAction(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
