/*
 * Holds a BleAppInfoList and, when invoked with a BleHandleCallback, forwards that list object
 * unchanged to onReadAppInfoList.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAppInfoList

internal class ReadAppInfoListCallback(
    private val appInfoList: BleAppInfoList
) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadAppInfoList(appInfoList)
    }
}
