/*
 * Forwards the captured status to onIdentityDeleteByDevice, a different handler method from
 * onIdentityDelete.
 */
package com.valrevia.smable3.component

internal class IdentityDeleteByDeviceCallback(
    private val status: Boolean) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIdentityDeleteByDevice(status)
    }
}
