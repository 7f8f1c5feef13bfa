/*
 * Holds a single BleGolfWatchScore and calls onReadGolfWatchScore with it on the handler it is
 * invoked with.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleGolfWatchScore

internal class ReadGolfWatchScoreCallback(private val watchScore: BleGolfWatchScore) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadGolfWatchScore(watchScore)
}
