/*
 * Carries one BleRecordPacket and hands it to onReceiveRecordPacket whenever the function is
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleRecordPacket

internal class RecordPacketReceiver(private val recordPacket: BleRecordPacket) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReceiveRecordPacket(recordPacket)
}
