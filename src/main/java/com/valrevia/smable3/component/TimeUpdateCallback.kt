/*
 * A stateless singleton whose invocation calls onTimeUpdate, with no arguments, on the given
 * handler.
 */
package com.valrevia.smable3.component

internal object TimeUpdateCallback : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onTimeUpdate()
}
