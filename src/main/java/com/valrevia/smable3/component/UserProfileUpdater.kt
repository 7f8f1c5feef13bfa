/*
 * Wraps a BleUserProfile and reports it through onUserProfileUpdate every time the function runs.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleUserProfile

internal class UserProfileUpdater(private val userProfile: BleUserProfile) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onUserProfileUpdate(userProfile)
}
