/*
 * One message entry: label, source and target strings, and a timestamp defaulting to creation.
 */
package com.melvonex.whilelife.recording

data class OneWayMessageRecord(
    val timeLabel: String,
    val source: String,
    val target: String,
    val timeMillis: Long = System.currentTimeMillis()
)
