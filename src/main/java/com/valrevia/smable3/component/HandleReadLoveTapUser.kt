/*
 * Holds a list of BleLoveTapUser and passes the list it was given, which may be empty, to
 * onReadLoveTapUser.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleLoveTapUser

class HandleReadLoveTapUser(private val loveTapUsers: List<BleLoveTapUser>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadLoveTapUser(loveTapUsers)
    }
}
