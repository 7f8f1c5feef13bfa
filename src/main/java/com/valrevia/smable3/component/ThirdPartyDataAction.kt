/*
 * Holds one third-party data entity and forwards it unchanged to the callback's third-party update
 * handler on each invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleThirdPartyData

internal class ThirdPartyDataAction(private val thirdPartyData: BleThirdPartyData) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onBleThirdPartyDataUpdate(thirdPartyData)
    }
}
