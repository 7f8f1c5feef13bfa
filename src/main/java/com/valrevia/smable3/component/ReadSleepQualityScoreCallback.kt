/*
 * Forwards the captured score Int to onReadSleepQualityScore without any range check.
 */
package com.valrevia.smable3.component

internal class ReadSleepQualityScoreCallback(
    private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepQualityScore(value)
    }
}
