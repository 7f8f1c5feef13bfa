/*
 * Holds BleVitality entries and passes them to onReadVitalityValue on the handler it receives.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleVitality

internal class ReadVitalityValueCallback(private val vitality: List<BleVitality>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadVitalityValue(vitality)
}
