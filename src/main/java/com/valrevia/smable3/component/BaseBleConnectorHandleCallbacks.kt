/*
 * Factory that returns a new, empty CopyOnWriteArrayList of handle callbacks on every call.
 */
package com.valrevia.smable3.component

import java.util.concurrent.CopyOnWriteArrayList

internal object BaseBleConnectorHandleCallbacks :
    () -> CopyOnWriteArrayList<BleHandleCallback> {
    override fun invoke(): CopyOnWriteArrayList<BleHandleCallback> {
        return CopyOnWriteArrayList()
    }
}
