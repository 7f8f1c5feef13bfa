/*
 * Holds BleVitality entries and calls onReadVitalityValue with them, the same target that
 * ReadVitalityValueCallback uses.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleVitality

internal class ReadVitalityValueAltCallback(private val vitality: List<BleVitality>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadVitalityValue(vitality)
}
