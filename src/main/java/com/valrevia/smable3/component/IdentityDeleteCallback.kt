/*
 * Passes the captured Boolean status, true or false, to the handler's onIdentityDelete when
 * invoked.
 */
package com.valrevia.smable3.component

internal class IdentityDeleteCallback(
    private val status: Boolean) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIdentityDelete(status)
    }
}
