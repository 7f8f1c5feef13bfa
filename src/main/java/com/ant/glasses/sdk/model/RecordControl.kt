/*
 * Pairs a recording flag with a Long duration in one value.
 */
package com.ant.glasses.sdk.model

data class RecordControl(
    val isRecording: Boolean,
    val duration: Long
)
