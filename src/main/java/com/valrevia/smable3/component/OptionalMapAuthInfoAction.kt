/*
 * Captures an optional map authorization info entity and delivers it to the callback's read
 * handler each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleOptionalMapAuthInfo

internal class OptionalMapAuthInfoAction(private val authInfo: BleOptionalMapAuthInfo) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadOptionalMapAuthInfo(authInfo)
    }
}
