/*
 * Holds a BleSMSQuickReply and, when invoked with a BleHandleCallback, forwards that same object
 * to onDeviceSMSQuickReply unchanged.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSMSQuickReply

internal class DeviceSmsQuickReplyCallback(private val bleSMSQuickReply: BleSMSQuickReply) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onDeviceSMSQuickReply(bleSMSQuickReply)
    }
}
