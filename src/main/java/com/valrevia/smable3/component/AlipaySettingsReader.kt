/*
 * Holds a settings object and forwards it unchanged to the matching read-settings callback method
 * on each invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAlipaySettings

internal class AlipaySettingsReader(private val alipaySettings: BleAlipaySettings) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadAlipaySettings(alipaySettings)
}
