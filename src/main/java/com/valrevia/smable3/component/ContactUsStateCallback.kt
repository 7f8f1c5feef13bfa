/*
 * Holds a contact-us state integer and, when invoked with a BleHandleCallback, passes it to
 * onContactUsStateChange.
 */
package com.valrevia.smable3.component

internal class ContactUsStateCallback(private val contactUsState: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onContactUsStateChange(contactUsState)
    }
}
