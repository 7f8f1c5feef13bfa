package com.melvonex.whilelife.recording.ui

/** One row of the one-way translation list: its time, the recognised text and its translation; isRecognizing while the text is still partial. */
data class OneWaySegmentUi(
    val timeLabel: String,
    val source: String,
    val target: String,
    val isRecognizing: Boolean = false
)
