package com.valrevia.smable3.component

/**
 * Uses the same onReadSleepSet callback as SleepSetAction309, so the callback sees only the Int.
 */
internal class SleepSetAction310(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepSet(value)
    }
}
