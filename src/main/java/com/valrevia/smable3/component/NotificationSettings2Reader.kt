/*
 * Keeps a BleNotificationSettings2 object from construction and reports it through
 * onReadNotificationSettings2 whenever the function is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleNotificationSettings2

internal class NotificationSettings2Reader(private val notificationSettings2: BleNotificationSettings2) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadNotificationSettings2(notificationSettings2)
}
