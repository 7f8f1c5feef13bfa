/*
 * Holds a BleFactoryTest and, when invoked with a BleHandleCallback, forwards it unchanged to
 * onFactoryTestUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleFactoryTest

internal class FactoryTestUpdateCallback(private val factoryTest: BleFactoryTest) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onFactoryTestUpdate(factoryTest)
    }
}
