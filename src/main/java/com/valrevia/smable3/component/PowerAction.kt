package com.valrevia.smable3.component

internal class PowerAction(private val power: Int) : (BleHandleCallback) -> Unit {
    /**
     * Every handler receives the same power value, the one given at construction.
     */
    override fun invoke(it: BleHandleCallback) {
        it.onReadPower(power)
    }
}
