/*
 * Holds a single BleWorkout4Segmentation value, not a list, and delivers it through
 * onReadWorkout4Segmentation when invoked on a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWorkout4Segmentation

internal class ReadWorkout4SegmentationCallback(private val workoutSegmentation: BleWorkout4Segmentation) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadWorkout4Segmentation(workoutSegmentation)
}
