package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfScore

/**
 * Uses the same onBleGolfScore callback as 294 and 295; only the captured score differs.
 */
internal class GolfScoreAction296(private val info: BleGolfScore) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleGolfScore(info)
    }
}
