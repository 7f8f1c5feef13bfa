package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Reports through onBleGolfScore, the same callback that GolfScoreAction295 and 296 use.
 */
internal class GolfScoreAction294(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
