/*
 * Session snapshot: id, creation and update times, source and target Bcp codes, and messages.
 */
package com.melvonex.whilelife.recording

data class OneWaySessionRecord(
    val id: String,
    val createdAt: Long,
    val updatedAt: Long,
    val sourceBcp: String,
    val targetBcp: String,
    val messages: List<OneWayMessageRecord>
)
