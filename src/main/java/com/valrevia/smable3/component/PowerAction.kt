package com.valrevia.smable3.component

import kotlin.jvm.internal.Ref

internal class PowerAction(private val power: Ref.IntRef) : (BleHandleCallback) -> Unit {
    /**
     * Reads power.element at invoke time, so a value set after construction is the one reported.
     */
    override fun invoke(it: BleHandleCallback) {
        it.onReadPower(power.element)
    }
}
