/*
 * Holds a single BleGolfWatchScore and passes it to onReadGolfWatchScore, the same target that
 * ReadGolfWatchScoreCallback uses.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfWatchScore

internal class ReadGolfWatchScoreAltCallback(private val watchScore: BleGolfWatchScore) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadGolfWatchScore(watchScore)
}
