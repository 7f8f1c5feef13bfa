/*
 * Forwards the captured BleCyWeeAlgorithm to onReadCyWeeAlgorithm, the same method
 * ReadCyWeeAlgorithmAltCallback calls, so the handler cannot tell them apart.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCyWeeAlgorithm
import kotlin.jvm.internal.Lambda

internal class ReadCyWeeAlgorithmCallback(private val algorithm: BleCyWeeAlgorithm) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadCyWeeAlgorithm(algorithm)
    }
}
