/*
 * Holds a BleFindEarphone and passes it to the handler's onFindEarphoneUpdate when invoked with
 * that handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleFindEarphone

internal class FindEarphoneUpdateCallback(
    private val findEarphone: BleFindEarphone) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onFindEarphoneUpdate(findEarphone)
    }
}
