/*
 * Captures an activity recognition integer and passes it to the callback's update handler when
 * invoked.
 */
package com.valrevia.smable3.component

internal class ActivityRecognitionUpdateAction(private val value: Int) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onActivityRecognitionUpdate(value)
    }
}
