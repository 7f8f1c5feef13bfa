/*
 * Wraps one BleHrWarningSettings value and reports it through onHRWarningSet whenever the function
 * is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHrWarningSettings

internal class HrWarningSettingsSetter(private val settings: BleHrWarningSettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onHRWarningSet(settings)
}
