/*
 * Holds one BleBAC value and hands it to onUpdateBAC whenever the function is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleBAC

internal class BacUpdater(private val bac: BleBAC) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onUpdateBAC(bac)
}
