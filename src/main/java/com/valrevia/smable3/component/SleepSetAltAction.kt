package com.valrevia.smable3.component

/**
 * Uses the same onReadSleepSet callback as SleepSetAction, so the callback sees only the Int.
 */
internal class SleepSetAltAction(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepSet(value)
    }
}
