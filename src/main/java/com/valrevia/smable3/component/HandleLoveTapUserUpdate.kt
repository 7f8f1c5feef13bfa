/*
 * Holds a BleLoveTapUser fixed at construction and passes that same object to onLoveTapUserUpdate
 * each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLoveTapUser

class HandleLoveTapUserUpdate(private val loveTapUser: BleLoveTapUser) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onLoveTapUserUpdate(loveTapUser)
    }
}
