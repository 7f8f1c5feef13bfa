/*
 * Holds BleAlipayBindInfo entries and passes that list to onReadAlipayBindInfo on the handler it
 * is invoked with.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAlipayBindInfo

internal class ReadAlipayBindInfoCallback(private val alipayBindInfos: List<BleAlipayBindInfo>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadAlipayBindInfo(alipayBindInfos)
}
