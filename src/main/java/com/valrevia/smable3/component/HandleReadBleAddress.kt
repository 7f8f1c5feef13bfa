/*
 * Holds an address String and passes it to onReadBleAddress when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleReadBleAddress(private val address: String) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadBleAddress(address)
    }
}
