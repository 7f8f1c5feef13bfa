/*
 * Captures a list of motion samples and passes the whole list, as given, to the callback's motion
 * handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGSensorMotion

internal class GSensorMotionAction(private val motions: List<BleGSensorMotion>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReceiveGSensorMotion(motions)
    }
}
