/*
 * Keeps a BleNotificationSettings2 object and reports it as updated through
 * onNotificationSettings2Update whenever the function is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleNotificationSettings2

internal class NotificationSettings2Updater(private val notificationSettings2: BleNotificationSettings2) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onNotificationSettings2Update(notificationSettings2)
}
