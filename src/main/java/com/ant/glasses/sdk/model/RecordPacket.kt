/*
 * Carries a byte payload with a timestamp; generated equality compares arrays by reference.
 */
package com.ant.glasses.sdk.model

data class RecordPacket(
    val data: ByteArray,
    val timestamp: Long,
    val mStatus: Int = 0,
    val mPacket: ByteArray? = null
)
