/*
 * Holds an Int id and passes it to onLoveTapUserDelete when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleLoveTapUserDelete(private val id: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onLoveTapUserDelete(id)
    }
}
