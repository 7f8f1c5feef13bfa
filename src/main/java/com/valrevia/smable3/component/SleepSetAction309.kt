package com.valrevia.smable3.component

/**
 * Shares onReadSleepSet with SleepSetAction310; the Int is forwarded without range checks.
 */
internal class SleepSetAction309(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepSet(value)
    }
}
