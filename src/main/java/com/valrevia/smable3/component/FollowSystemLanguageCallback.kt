/*
 * A stateless singleton that calls the handler's onFollowSystemLanguage with the fixed value true.
 */
package com.valrevia.smable3.component

import kotlin.jvm.internal.Lambda

internal object FollowSystemLanguageCallback : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onFollowSystemLanguage(true)
    }
}
