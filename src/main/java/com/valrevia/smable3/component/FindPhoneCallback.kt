/*
 * Holds a start flag and, when invoked, passes it to onFindPhone.
 */
package com.valrevia.smable3.component

internal class FindPhoneCallback(private val start: Boolean) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onFindPhone(start)
    }
}
