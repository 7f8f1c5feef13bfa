/*
 * A stateless singleton that always reports onIdentityCreate(false) to the handler it is given.
 */
package com.valrevia.smable3.component

internal object IdentityCreateFailedAltCallback : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIdentityCreate(false)
    }
}
