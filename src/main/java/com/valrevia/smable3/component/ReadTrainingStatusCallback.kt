/*
 * Keeps BleTrainingStatus entries and delivers them through onReadTrainingStatus on the handler it
 * is invoked with.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleTrainingStatus

internal class ReadTrainingStatusCallback(private val status: List<BleTrainingStatus>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadTrainingStatus(status)
}
