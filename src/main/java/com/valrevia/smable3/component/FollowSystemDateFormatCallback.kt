/*
 * A stateless singleton whose invoke only calls onFollowSystemDateFormat on the handler, with no
 * arguments.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal object FollowSystemDateFormatCallback : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onFollowSystemDateFormat()
    }
}
