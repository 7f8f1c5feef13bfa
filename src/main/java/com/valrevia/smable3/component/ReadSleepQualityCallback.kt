/*
 * Holds a BleSleepQuality and, when invoked with a BleHandleCallback, forwards that object
 * unchanged to onReadSleepQuality.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSleepQuality

internal class ReadSleepQualityCallback(
    private val sleepQuality: BleSleepQuality
) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepQuality(sleepQuality)
    }
}
