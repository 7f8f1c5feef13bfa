/*
 * Captures a BleLanguagePackVersion object, not a String like the other version callbacks, and
 * forwards it to onReadLanguagePackVersion.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLanguagePackVersion
import kotlin.jvm.internal.Lambda

internal class ReadLanguagePackVersionCallback(private val version: BleLanguagePackVersion) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadLanguagePackVersion(version)
    }
}
