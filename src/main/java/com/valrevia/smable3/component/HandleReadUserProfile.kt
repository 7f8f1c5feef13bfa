/*
 * Holds a BleUserProfile fixed at construction and passes that same object to onReadUserProfile
 * each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleUserProfile

class HandleReadUserProfile(private val userProfile: BleUserProfile) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadUserProfile(userProfile)
    }
}
