/*
 * A singleton with no state; invoking it on a callback calls onFollowSystemHour with no arguments.
 */
package com.valrevia.smable3.component

object HandleFollowSystemHour : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onFollowSystemHour()
    }
}
