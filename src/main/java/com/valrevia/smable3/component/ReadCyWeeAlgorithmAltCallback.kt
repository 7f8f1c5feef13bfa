package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCyWeeAlgorithm
import kotlin.jvm.internal.Lambda

/**
 * Uses the same onReadCyWeeAlgorithm callback as ReadCyWeeAlgorithmCallback, forwarding the entity unchanged.
 */
internal class ReadCyWeeAlgorithmAltCallback(private val algorithm: BleCyWeeAlgorithm) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadCyWeeAlgorithm(algorithm)
    }
}
