/*
 * Keeps one BleDeviceSportData value and delivers it to onDeviceSportDataUpdate every time the
 * function runs.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceSportData

internal class DeviceSportDataUpdater(private val deviceSportData: BleDeviceSportData) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onDeviceSportDataUpdate(deviceSportData)
}
