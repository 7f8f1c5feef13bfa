/*
 * Handler action built from a sync state and a key, which forwards both to onSyncData when
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey

internal class BaseBleConnectorSyncState(
    private val syncState: Int,
    private val bleKey: BleKey,
) : (BleHandleCallback) -> Unit {
    override fun invoke(callback: BleHandleCallback) {
        callback.onSyncData(syncState, bleKey)
    }
}
