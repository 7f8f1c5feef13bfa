/*
 * Holds a Boolean status and hands it to onAppSportDataResponse when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleAppSportDataResponse(private val status: Boolean) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onAppSportDataResponse(status)
    }
}
