/*
 * Holds BleMindStatus entries and forwards them through onReadMindStatus when applied to a
 * handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMindStatus

internal class ReadMindStatusCallback(private val mindStatus: List<BleMindStatus>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadMindStatus(mindStatus)
}
