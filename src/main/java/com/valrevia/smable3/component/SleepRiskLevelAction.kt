/*
 * Captures a sleep risk level integer and reports it through the callback's read handler.
 */
package com.valrevia.smable3.component

internal class SleepRiskLevelAction(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepRiskLevel(value)
    }
}
