package com.valrevia.smable3.component

/**
 * Routes to onIdentityDeleteByDevice rather than onIdentityDelete and passes status unchanged.
 */
internal class BaseBleConnectorHandleData164(
    private val status: Boolean) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIdentityDeleteByDevice(status)
    }
}
