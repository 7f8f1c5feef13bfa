package com.valrevia.smable3.component

/**
 * Shares onReadSleepSet with SleepSetAltAction; the Int is forwarded without range checks.
 */
internal class SleepSetAction(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepSet(value)
    }
}
