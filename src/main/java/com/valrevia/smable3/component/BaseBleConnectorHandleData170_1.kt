package com.valrevia.smable3.component

/**
 * State is a raw Int that is forwarded unchanged, with no validation here.
 */
internal class BaseBleConnectorHandleData170_1(
    private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onHIDState(state)
    }
}
