/*
 * Passes the captured date format Int to onReadDateFormat, while FollowSystemDateFormatCallback
 * reports following the system instead.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal class ReadDateFormatCallback(private val value: Int) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadDateFormat(value)
    }
}
