/*
 * Holds a camera state value and, when invoked with a BleHandleCallback, hands it to
 * onCameraStateChange.
 */
package com.valrevia.smable3.component

internal class CameraStateCallback(private val cameraState: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCameraStateChange(cameraState)
    }
}
