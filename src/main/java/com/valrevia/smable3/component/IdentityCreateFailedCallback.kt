/*
 * A stateless singleton reporting a failed identity creation by calling onIdentityCreate with
 * false.
 */
package com.valrevia.smable3.component

internal object IdentityCreateFailedCallback : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIdentityCreate(false)
    }
}
