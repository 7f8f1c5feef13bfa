/*
 * Keeps a BleCPUserInfo and passes it to onReadCPUserInfo on the handler given to invoke.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCPUserInfo

internal class ReadCPUserInfoCallback(
    private val userInfo: BleCPUserInfo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadCPUserInfo(userInfo)
    }
}
