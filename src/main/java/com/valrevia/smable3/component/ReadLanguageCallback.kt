/*
 * Passes the captured language Int to onReadLanguage without checking its range.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadLanguageCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadLanguage(value)
    }
}
