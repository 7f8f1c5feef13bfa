/*
 * Holds one miss-you entity and hands it to the callback's matching update handler whenever
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCPMissYou

internal class CPMissYouAction(private val cpMissYou: BleCPMissYou) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCPMissYouUpdate(cpMissYou)
    }
}
