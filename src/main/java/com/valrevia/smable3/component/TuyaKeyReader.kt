/*
 * Holds a key object and delivers it to the callback's matching key-read method on each
 * invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleTuyaKey

internal class TuyaKeyReader(private val tuyaKey: BleTuyaKey) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadTuyaKey(tuyaKey)
}
