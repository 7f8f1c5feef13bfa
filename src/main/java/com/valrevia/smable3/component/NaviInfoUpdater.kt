/*
 * Captures a BleNaviInfo value and hands it to onNaviInfoUpdate each time the function runs.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleNaviInfo

internal class NaviInfoUpdater(private val naviInfo: BleNaviInfo) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onNaviInfoUpdate(naviInfo)
}
